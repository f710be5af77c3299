/*
 * Passes the drawable of a load state to the matching callback of a presenter target, and its
 * factory creates one dispatcher for each pairing of target and state.
 */
package app.presenter;

import app.http.LoadState;
import app.http.LoadReady;
import app.http.LoadStarted;

public final class DrawableDispatcher implements Dispatcher {
    private final PresenterTarget view;
    private final LoadState source;

    public DrawableDispatcher(PresenterTarget view, LoadState source) {
        this.view = view;
        this.source = source;
    }

    /**
     * Only started and ready states reach the view. Any other type, or null, is ignored, and
     * onLoadFailed is never called from here.
     */
    @Override
    public void dispatch() {
        if (source instanceof LoadStarted) {
            view.onLoadStarted(source.getDrawable());
        } else if (source instanceof LoadReady) {
            view.onResourceReady(source.getDrawable());
        }
    }

    public static final class DispatcherFactoryImpl implements Dispatcher.DispatcherFactory {

        @Override
        public Dispatcher create(PresenterTarget target, LoadState state) {
            return new DrawableDispatcher(target, state);
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof DispatcherFactoryImpl;
        }

        @Override
        public int hashCode() {
            return DispatcherFactoryImpl.class.hashCode();
        }
    }
}
