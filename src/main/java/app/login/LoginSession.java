/*
 * Process-wide session holder, created on the first getInstance call. setSession replaces all
 * three values together, and the only way to clear them is to pass nulls.
 */
package app.login;

/**
 * The game's login to its server, handed in by the game after its own login. Not logged in until
 * then.
 */
public class LoginSession {
    private static LoginSession instance;
    private String uuid;
    private String userId;
    private String token;

    public static LoginSession getInstance() {
        if (instance == null) {
            instance = new LoginSession();
        }
        return instance;
    }

    public void setSession(String uuid, String userId, String token) {
        this.uuid = uuid;
        this.userId = userId;
        this.token = token;
    }

    public boolean isLoggedIn() {
        // Only uuid decides: a session with a null token still counts as logged in, and
        // setSession(null, ...) logs out.
        return uuid != null;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
