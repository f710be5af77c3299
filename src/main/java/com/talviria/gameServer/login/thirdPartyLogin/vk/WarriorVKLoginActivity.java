/*
 * Starts a VK sign-in as soon as the activity is created, hands the outcome back to the caller
 * that started it for a result, and then closes. On success the result intent carries the VK user
 * id under "vk_token" and the email under "vk_mail" with result code 1. On failure the code is 0
 * and no data is attached.
 */
package com.talviria.gameServer.login.thirdPartyLogin.vk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAuthenticationResult;

import java.util.ArrayList;

import config.AppConfig;

//VK 登录Activity
public class WarriorVKLoginActivity extends AppCompatActivity {

    private static String logTag = "WarriorVKLoginAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //VK Login
        VK.login(WarriorVKLoginActivity.this, new ActivityResultCallback<VKAuthenticationResult>() {
            @Override
            public void onActivityResult(VKAuthenticationResult result) {
                if (result instanceof VKAuthenticationResult.Success) {
                    // Despite the variable name, this holds the VK user id as text, not the access
                    // token.
                    String token = ((VKAuthenticationResult.Success) result).getToken().getUserId().toString();
                    String mail = ((VKAuthenticationResult.Success) result).getToken().getEmail();
                    if (AppConfig.getInstance().isDebug()) {
                        Log.e(logTag, "Success : " + token);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("vk_token", token);
                    intent.putExtra("vk_mail", mail);
                    // Code 1 is Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so callers must
                    // compare against 1.
                    setResult(1, intent);

                    finish();
                } else if (result instanceof VKAuthenticationResult.Failed) {
                    if (AppConfig.getInstance().isDebug()) {
                        Log.e(logTag, "Failed: " + ((VKAuthenticationResult.Failed) result).getException());
                    }

                    setResult(0);
                    finish();
                }
            }
        }).launch(new ArrayList<>());
    }

}
