/*
 * Holds the VK token string given at construction; it has no setter.
 */
package app.login;

public class VkToken {

    private String token;

    public VkToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
