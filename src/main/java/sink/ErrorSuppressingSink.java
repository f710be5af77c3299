/*
 * Forwards write, flush and close to a wrapped okio Sink but never lets their IOExceptions escape.
 * Each one goes to the callback and sets a failed flag. Once failed, later writes discard their
 * bytes, while flush and close are still forwarded.
 */
package sink;

import callback.IoErrorCallback;

import java.io.EOFException;
import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public final class ErrorSuppressingSink extends ForwardingSink {

    private final IoErrorCallback onError;

    private boolean failed;

    public ErrorSuppressingSink(Sink sink, IoErrorCallback onError) {
        super(sink);
        this.onError = onError;
    }

    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }

    @Override
    public void flush() {
        try {
            super.flush();
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }

    @Override
    public void write(Buffer buffer, long byteCount) throws EOFException {
        if (this.failed) {
            // Skipping still consumes byteCount bytes from the source buffer, so the caller sees
            // the write as completed.
            buffer.skip(byteCount);
            return;
        }
        try {
            super.write(buffer, byteCount);
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }
}
