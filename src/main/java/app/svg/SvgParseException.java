/*
 * Signals an SVG parse failure as a SAXException, optionally wrapping its underlying cause.
 */
package app.svg;

import org.xml.sax.SAXException;

/**
 * Exception for SVG parse failures.
 */
public class SvgParseException extends SAXException {
    SvgParseException(String message) {
        super(message);
    }

    SvgParseException(String message, Exception cause) {
        super(message, cause);
    }
}
