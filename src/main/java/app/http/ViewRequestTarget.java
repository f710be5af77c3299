/*
 * Pairs a View with a RequestJob as a RequestTarget; the job can be replaced later through
 * setRequest.
 */
package app.http;

import app.job.RequestJob;

import android.view.View;

public final class ViewRequestTarget implements RequestTarget {
    private final View view;
    /**
     * Volatile, so a job stored by setRequest on one thread is seen by reads on other threads
     * without locking.
     */
    private volatile RequestJob request;

    public ViewRequestTarget(View view, RequestJob request) {
        this.view = view;
        this.request = request;
    }

    public final void setRequest(RequestJob request) {
        this.request = request;
    }
}
