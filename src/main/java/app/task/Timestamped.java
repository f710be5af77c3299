/*
 * Declares the run step and a setter for the submission time, and also extends Cloneable.
 */
package app.task;

/**
 * A unit of work that a tier runs, stamped with the time it was submitted.
 */
public interface Timestamped extends Cloneable {
    void execute();

    void setTimestamp(long timestamp);
}
