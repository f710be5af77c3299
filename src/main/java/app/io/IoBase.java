/*
 * Abstract base that adds nothing to AbstractIo; subclasses inherit its behaviour unchanged.
 */
package app.io;

public abstract class IoBase extends AbstractIo {
}
