package loader;

/**
 * The loader that a fetcher works for.
 */
public interface ImageLoader {
}
