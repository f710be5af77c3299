// Stand-in for the VK SDK's VKAccessToken (not served).
package com.vk.api.sdk.auth;

public class VKAccessToken {
    private final Long userId;
    private final String email;

    public VKAccessToken(Long userId, String email) {
        this.userId = userId;
        this.email = email;
    }

    public Long getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }
}
