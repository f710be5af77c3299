/*
 * Wraps a single RequestJob as a RequestTarget; the job is fixed at construction.
 */
package app.http;

import app.job.RequestJob;

public final class ViewRequestHolder implements RequestTarget {
    private final RequestJob request;

    public ViewRequestHolder(RequestJob request) {
        this.request = request;
    }
}
