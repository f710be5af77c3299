package settings;

/**
 * A set of settings.
 */
public interface Settings {
}
