/*
 * Callback pair that reports an untyped list once it is loaded, or an error message otherwise.
 */
package app.callback;

import java.util.List;

public interface ListCallback {
    void onListLoaded(List list);

    void onFailed(String error);
}
