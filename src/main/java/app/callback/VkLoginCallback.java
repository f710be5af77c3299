/*
 * Callback pair for a login: the token on success, a string code on failure.
 */
package app.callback;

import app.login.VkToken;

/**
 * Result of a VK login: the token, or the error code 1002.
 */
public interface VkLoginCallback {
    void onSuccess(VkToken token);

    void onFailed(String errorCode);
}
