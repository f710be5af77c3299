/*
 * Handler that processes one data-source entry with a list and writes to an output, and may fail
 * with ProcessingException.
 */
package app.loader;

import data.DataSource;

import errors.ProcessingException;

import java.util.List;

import output.Output;

public interface ResultHandler {
    void handle(DataSource.Entry entry, List list, Output output) throws ProcessingException;
}
