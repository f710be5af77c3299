/*
 * Copies a ByteBuffer's remaining bytes into an okio Buffer and returns them as a memory-sourced
 * SourceResult with a null MIME type. ByteBufferFactory casts the data object to ByteBuffer and
 * builds the fetcher. Exceptions, checked ones included, propagate unwrapped through sneakyThrow.
 */
package fetch;

import java.nio.ByteBuffer;

import okio.Buffer;

import app.http.RequestOptions;
import loader.ImageLoader;
import source.DataSource;
import source.Sources;
import kotlin.coroutines.Continuation;

public final class ByteBufferFetcher implements Fetcher {

    private final ByteBuffer byteBuffer;

    private final RequestOptions options;

    public ByteBufferFetcher(ByteBuffer byteBuffer, RequestOptions options) {
        this.byteBuffer = byteBuffer;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        try {
            Buffer buffer;
            try {
                buffer = new Buffer();
                // The write consumes bytes from the current position to the limit. The finally
                // block then sets the position to 0, not to where it started, even if the write
                // throws, so the buffer can be read again.
                buffer.write(byteBuffer);
            } finally {
                byteBuffer.position(0);
            }
            return new SourceResult(Sources.fromBuffer(buffer, options.getContext()),
                    null,
                    DataSource.MEMORY);
        } catch (Throwable e) {
            // sneakyThrow always throws, so this throw is never reached; it only lets the method
            // end without a return value.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static final class ByteBufferFactory implements FetcherFactory {

        @Override
        public Fetcher create(Object data, RequestOptions requestOptions, ImageLoader imageLoader) {
            return new ByteBufferFetcher((ByteBuffer) data, requestOptions);
        }

        public Fetcher newFetcher(ByteBuffer byteBuffer, RequestOptions requestOptions, ImageLoader imageLoader) {
            return new ByteBufferFetcher(byteBuffer, requestOptions);
        }

    }
}
