/*
 * Runs VK sign-in in a separate activity and turns its result back into a callback. login stores
 * the callback and starts the activity with REQUEST_CODE, and the host activity must pass its
 * results to onActivityResult. A matching result with code 1 has its "vk_token" extra wrapped in a
 * VkToken. Only one callback is held at a time, so a second login before a result arrives replaces
 * the first.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.callback.VkLoginCallback;
import config.AppConfig;

import com.talviria.gameServer.login.thirdPartyLogin.vk.WarriorVKLoginActivity;

public class VkLoginManager {
    /**
     * The same field is read when the activity is started and when results are matched, so both
     * always use the same value.
     */
    public static int REQUEST_CODE = 100001;


    private static VkLoginManager instance = null;

    public static VkLoginManager getInstance(){
        if(instance == null){
            instance = new VkLoginManager();
        }
        return instance;
    }


    private VkLoginCallback callback;

    /**
     * Keeps the callback and starts the login activity; the game hands its onActivityResult on to
     * onActivityResult below.
     */
    public void login(Activity activity, VkLoginCallback callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(activity, WarriorVKLoginActivity.class), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AppConfig.getInstance().isDebug()) {
            Log.e("WarriorVKLogin", "requestCode:" + requestCode + ",resultCode:" + resultCode);
        }

        // Results carrying other request codes are ignored, so the host can forward every result
        // here.
        if (requestCode == REQUEST_CODE){
            if(callback == null){
                return;
            }
            // Only resultCode 1, the value of Activity.RESULT_FIRST_USER, counts as success;
            // RESULT_OK (-1) and RESULT_CANCELED (0) both go to onFailed.
            if (resultCode == 1) {
                String vkToken = data.getStringExtra("vk_token");
                callback.onSuccess(new VkToken(vkToken));
                // Only success clears the stored callback; after a failure it stays set.
                callback = null;
            }else {
                callback.onFailed("1002");
            }

        }
    }

}
