/*
 * Gives tests the state of a new process: listed singletons cleared, StandInServer running, and an
 * activity with AppConfig initialised. Call freshStart before activity(), because activity()
 * initialises the AppConfig instance that freshStart would otherwise drop.
 */
package testing;

import android.app.Activity;

import org.robolectric.Robolectric;

import analytics.WarriorGameInfo;
import app.analytics.adjust.AdjustTracker;
import app.ecpm.EcpmConfigManager;
import app.gameserver.GameServerClient;
import app.login.LoginSession;
import app.payment.PaymentSystem;
import app.purchase.PurchaseManager;
import app.server.GameServerConfig;
import config.AppConfig;
import database.DatabaseManager;
import googlepay.GooglePayManager;
import standin.StandInServer;
import warrior.pay.WarriorPayBridge;

/**
 * A fresh library, as a new process has it, beside the running stand-in server.
 */
public final class Servers {
    private Servers() {
    }

    public static StandInServer freshStart() throws Exception {
        // Each class's static field of its own type is set to null, so the next getInstance builds
        // a new object.
        TestSupport.resetSingletons(AppConfig.class, LoginSession.class, GameServerConfig.class, GameServerClient.class,
                PurchaseManager.class, PaymentSystem.class, EcpmConfigManager.class, AdjustTracker.class,
                WarriorGameInfo.class, DatabaseManager.class, GooglePayManager.class, WarriorPayBridge.class);
        StandInServer server = StandInServer.start();
        // The server is handed back after fail(null, 0, 0) so each test starts from the same
        // setting.
        server.fail(null, 0, 0);
        return server;
    }

    public static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.getInstance().init(activity);
        return activity;
    }
}
