package errors;

/**
 * Thrown when handling a result fails.
 */
public class ProcessingException extends Exception {
}
