// Stand-in for the VK SDK's VK (not served), a sign-in service: login delivers Success for the
// account that a test's own call has signed in, and Failed without one.
package com.vk.api.sdk;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthenticationResult;

import java.util.Collection;

public class VK {
    private static VKAccessToken account;

    public static void signIn(VKAccessToken token) {
        account = token;
    }

    public static ActivityResultLauncher<Collection<String>> login(Activity activity, ActivityResultCallback<VKAuthenticationResult> callback) {
        // Answers at once on launch, where the VK SDK first opens its login screen.
        return scopes -> callback.onActivityResult(account != null
                ? new VKAuthenticationResult.Success(account)
                : new VKAuthenticationResult.Failed(new IllegalStateException("no VK account signed in")));
    }
}
