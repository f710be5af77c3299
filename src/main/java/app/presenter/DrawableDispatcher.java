package app.presenter;

import app.http.AdShowListener;
import app.http.ReadyShow;
import app.http.StartedShow;

public final class DrawableDispatcher implements Dispatcher {
    private final PresenterTarget view;
    private final AdShowListener source;

    public DrawableDispatcher(PresenterTarget view, AdShowListener source) {
        this.view = view;
        this.source = source;
    }

    /**
     * Only started and ready listeners reach the view. Any other type, or null, is ignored, and
     * onLoadFailed is never called from here.
     */
    @Override
    public void dispatch() {
        AdShowListener show = source;
        if (show instanceof StartedShow) {
            view.onLoadStarted(((StartedShow) show).getDrawable());
        } else if (show instanceof ReadyShow) {
            view.onResourceReady(show.getDrawable());
        }
    }

    public static final class DispatcherFactoryImpl implements Dispatcher.DispatcherFactory {

        @Override
        public Dispatcher create(PresenterTarget target, AdShowListener listener) {
            return new DrawableDispatcher(target, listener);
        }

        /**
         * Instances hold no state, so any two compare equal and share one hash code.
         */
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
