/*
 * Abstract class with no members and no behavior of its own.
 */
package app.base2;

public abstract class AbstractStub {}
