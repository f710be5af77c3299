/*
 * Has a single method, so a lambda can receive the IOException.
 */
package callback;

import java.io.IOException;

/**
 * Receives the IOException of a failing sink.
 */
public interface IoErrorCallback {
    void invoke(IOException e);
}
