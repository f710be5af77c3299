package app.purchase;

import java.util.List;

public interface ReplenishOrderCallback {

    /**
     * Each element is a Map<String, String> holding one order with every value turned into a
     * string.
     */
    void onSuccess(List orderList);
    void onFailed(String errorCode);
}
