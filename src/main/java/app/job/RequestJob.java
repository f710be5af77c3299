package app.job;

/**
 * A request in progress.
 */
public interface RequestJob {
}
