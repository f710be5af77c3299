/*
 * Drives the library from start to finish under Robolectric. It starts StandInServer, installs an
 * advertising id, builds an activity and initialises every manager with it, then goes through ad
 * readiness, game-data upload and read-back, a rewarded ad, a product query and a purchase. Each
 * asynchronous step hands its answer to a callback that pushes one string onto the shared results
 * queue. next() pumps the main looper until that string arrives, so the steps run strictly one
 * after another. The init calls come first because the later calls use the singletons they set up.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import analytics.WarriorGameInfo;
import analytics2.AnalyticsManager;
import app.analytics.EventAnalytics;
import app.analytics.adjust.AdjustTracker;
import app.ecpm.EcpmConfigManager;
import app.gameserver.GameServerClient;
import app.gameserver.RequestCallback;
import app.gameserver.UploadCallback;
import app.login.LoginSession;
import app.payment.PaymentSystem;
import app.server.GameServerConfig;
import com.talviria.mediationad.TPAdSdk;
import com.talviria.mediationad.WarriorTPRewardedAd;
import config.AppConfig;
import googlepay.ProductsCallback;
import standin.StandInServer;
import testing.AdIdService;
import warrior.pay.PayCallback;
import warrior.pay.WarriorPayBridge;

/**
 * The game's part: sets the library going on Robolectric's Android, against the stand-in servers,
 * and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class WarriorExample {
    /**
     * Capacity is 10, and add throws IllegalStateException once the queue is full. Every step
     * takes exactly one entry through next(), so a callback that fired twice would leave a string
     * that the following step reads as its own answer.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(10);

    /** Runs the main thread, as the game's would, until an answer comes. */
    private String next() throws InterruptedException {
        // There are at most 1000 rounds of 10 ms, so a step waits roughly ten seconds before
        // giving up. Tasks posted to the main thread only run when the test idles its looper,
        // which is why each round idles it.
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // poll answers null on an empty queue, so a step that timed out prints "null" instead of
        // blocking.
        return results.poll();
    }

    @Test
    public void run() throws Exception {
        StandInServer.start();
        AdIdService.install("example-advertising-id");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppConfig.getInstance().init(activity);
        WarriorGameInfo.getInstance().init(activity);
        EventAnalytics.getInstance().init(activity);
        AdjustTracker.getInstance().init(activity.getApplication(), "adjust-app-token", "");
        AdjustTracker.getInstance().setEventTokens("purchase_token,first_purchase_token,initial_ltv_token");
        AnalyticsManager.getInstance().init(activity);
        EcpmConfigManager.getInstance().init(activity);
        GameServerConfig.getInstance().init();
        PaymentSystem.getInstance().init();
        WarriorPayBridge.getInstance().init(activity);
        TPAdSdk.getInstance().initialize("sdk-key", activity, () -> results.add("ready"));
        System.out.println("ads: " + next());

        // The session is set before the server calls. LoginSession.isLoggedIn becomes true as soon
        // as a non-null uuid is stored.
        LoginSession.getInstance().setSession("uuid-example", "user-example", "token-example");
        // The value is seconds since the epoch: 1700000000123 ms divided by 1000 gives 1700000000,
        // with the fraction dropped by integer division.
        WarriorGameInfo.getInstance().setUserValue(System.currentTimeMillis() / 1000);

        GameServerClient.getInstance().uploadGameData("{\"level\":12,\"gold\":340}", new UploadCallback() {
            public void onSuccess() {
                results.add("uploaded");
            }

            public void onFailed(String errorCode) {
                results.add("upload failed " + errorCode);
            }
        });
        System.out.println("game data: " + next());
        GameServerClient.getInstance().requestGameData(new RequestCallback() {
            public void onSuccess(String data) {
                results.add(data);
            }

            public void onFailed(String errorCode) {
                results.add("request failed " + errorCode);
            }
        });
        System.out.println("game data read back: " + next());

        WarriorTPRewardedAd rewarded = WarriorTPRewardedAd.getInstance(activity, "rewarded-unit", new WarriorTPRewardedAd.RewardedAdListener() {
            public void onAdClosed(boolean isReward) {
                results.add("closed, rewarded: " + isReward);
            }

            public void onAdDisplayFailed(String message) {
                results.add("display failed " + message);
            }
        });
        // Drains the main looper once, so work queued while getInstance ran is finished before
        // showAd is called.
        shadowOf(Looper.getMainLooper()).idle();
        rewarded.showAd("level_end", "scene_1");
        // next() returns first, so the revenue and LTV figures are read only after the close or
        // display-failure callback has reported.
        System.out.println("rewarded ad: " + next() + ", ad revenue so far " + WarriorGameInfo.getInstance().getAdRevenue()
                + ", LTV events " + WarriorGameInfo.getInstance().getLtvEvents());

        WarriorPayBridge.getInstance().querySkuDetails(List.of("gem_100"), new ProductsCallback() {
            public void onProductsLoaded(List productDetailsList) {
                results.add(productDetailsList.size() + " product(s)");
            }

            public void onFailed(String code) {
                results.add("failed " + code);
            }
        });
        System.out.println("store: " + next());
        // Each of the four callbacks adds one string, so whichever one the bridge calls becomes
        // this step's printed result.
        WarriorPayBridge.getInstance().pay("gem_100", 4.99, "USD", "shop", "", new PayCallback() {
            public void onSuccess() {
                results.add("success");
            }

            public void onCancel() {
                results.add("cancelled (the store stand-in answers unpaid)");
            }

            public void onDone() {
                results.add("already owned");
            }

            public void onFailed(int code, String message) {
                results.add("failed " + code + " " + message);
            }
        });
        System.out.println("pay: " + next());
    }
}
