package output;

/**
 * Where a ResultHandler writes.
 */
public interface Output {
}
