package callback;

import java.io.IOException;

/**
 * Receives the IOException of a failing sink.
 */
public interface MainThreadRunner {
    void invoke(IOException e);
}
