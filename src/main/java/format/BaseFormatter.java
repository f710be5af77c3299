package format;

/**
 * Base of the formatters.
 */
abstract class BaseFormatter {
}
