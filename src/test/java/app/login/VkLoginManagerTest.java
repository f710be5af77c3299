/*
 * Tests VkLoginManager. login starts WarriorVKLoginActivity for a result, and passing that result
 * to onActivityResult gives either a VkToken holding the account's user id or an error code. setUp
 * resets VkLoginManager and AppConfig, signs VK out with VK.signIn(null) so that no account
 * carries over between tests, and initialises AppConfig with a new game activity.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talviria.gameServer.login.thirdPartyLogin.vk.WarriorVKLoginActivity;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.callback.VkLoginCallback;
import config.AppConfig;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class VkLoginManagerTest {
    private final List<String> heard = new ArrayList<>();
    private Activity game;

    private final VkLoginCallback callback = new VkLoginCallback() {
        public void onSuccess(VkToken token) {
            heard.add("token " + token.getToken());
        }

        public void onFailed(String errorCode) {
            heard.add(errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons(VkLoginManager.class, AppConfig.class);
        VK.signIn(null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.getInstance().init(game);
    }

    /** Runs the login activity that the game started and hands its result back as the game would. */
    private void runLogin() {
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(WarriorVKLoginActivity.class.getName(), started.getComponent().getClassName());
        // Only create is run on the login activity, so the result read below is whatever it set
        // during onCreate.
        WarriorVKLoginActivity login = Robolectric.buildActivity(WarriorVKLoginActivity.class, started).create().get();
        ShadowActivity shadow = shadowOf(login);
        VkLoginManager.getInstance().onActivityResult(VkLoginManager.REQUEST_CODE, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void aSignedInAccountGivesItsUserIdAsToken() {
        // The signed-in token's user id 4242 reaches the callback as the token string "4242".
        VK.signIn(new VKAccessToken(4242L, "a@b.c"));
        VkLoginManager.getInstance().login(game, callback);
        runLogin();
        assertEquals(List.of("token 4242"), heard);
    }

    @Test
    public void aFailureKeepsTheCallbackForALaterResultAndOtherCodesAreIgnored() {
        VkLoginManager.getInstance().login(game, callback);
        // With no signed-in account the login activity's result gives the failure 1002, and the
        // callback stays registered.
        runLogin();
        // Request code 7 is ignored; the first REQUEST_CODE result, with vk_token 99, succeeds,
        // and the one with 100 is not heard, so the callback is released after a success.
        VkLoginManager.getInstance().onActivityResult(7, 1, new Intent().putExtra("vk_token", "x"));
        VkLoginManager.getInstance().onActivityResult(VkLoginManager.REQUEST_CODE, 1, new Intent().putExtra("vk_token", "99"));
        VkLoginManager.getInstance().onActivityResult(VkLoginManager.REQUEST_CODE, 1, new Intent().putExtra("vk_token", "100"));
        assertEquals(List.of("1002", "token 99"), heard);
    }
}
