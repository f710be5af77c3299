/*
 * Dispatchers deliver one load state to a presenter target. FACTORY builds them as
 * DrawableDispatcher instances, while DEFAULT is a singleton with no members.
 */
package app.presenter;

import app.http.LoadState;

public interface Dispatcher {

    void dispatch();

    interface DispatcherFactory {

        Dispatcher create(PresenterTarget target, LoadState state);

        DefaultFactory DEFAULT = DefaultFactory.INSTANCE;

        final class DefaultFactory {

            static final DefaultFactory INSTANCE = new DefaultFactory();

            private DefaultFactory() {
            }
        }

        DispatcherFactory FACTORY = new DrawableDispatcher.DispatcherFactoryImpl();
    }
}
