/*
 * Provides a Lifecycle that is permanently in the RESUMED state. addObserver keeps no list. It at
 * once calls onCreate, onStart and onResume on the observer, passing an owner whose lifecycle is
 * this same singleton. removeObserver does nothing, so observers never receive pause, stop or
 * destroy events.
 */
package app.http;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class GlobalLifecycle extends Lifecycle {
    public static final GlobalLifecycle INSTANCE;
    private static final LifecycleOwner lifecycleOwner;

    static {
        INSTANCE = new GlobalLifecycle();
        // The owner lambda hands back INSTANCE, so an observer asking its owner for the lifecycle
        // gets this object.
        lifecycleOwner = () -> GlobalLifecycle.getGlobalLifecycle();
    }

    private GlobalLifecycle() {
    }

    private static final Lifecycle getGlobalLifecycle() {
        return GlobalLifecycle.INSTANCE;
    }

    @Override  // androidx.lifecycle.Lifecycle
    public void addObserver(LifecycleObserver observer) {
        // Only DefaultLifecycleObserver provides the onCreate, onStart and onResume methods called
        // below, so other observer types are rejected.
        if(!(observer instanceof DefaultLifecycleObserver)) {
            throw new IllegalArgumentException(observer + " must implement androidx.lifecycle.DefaultLifecycleObserver.");
        }

        ((DefaultLifecycleObserver)observer).onCreate(GlobalLifecycle.lifecycleOwner);
        ((DefaultLifecycleObserver)observer).onStart(GlobalLifecycle.lifecycleOwner);
        ((DefaultLifecycleObserver)observer).onResume(GlobalLifecycle.lifecycleOwner);
    }

    @Override  // androidx.lifecycle.Lifecycle
    public Lifecycle.State getCurrentState() {
        return Lifecycle.State.RESUMED;
    }

    @Override  // androidx.lifecycle.Lifecycle
    public void removeObserver(LifecycleObserver observer) {
    }

    @Override
    public String toString() {
        // Returns a fixed label instead of the default class-and-hash text.
        return "coil.request.GlobalLifecycle";
    }
}
