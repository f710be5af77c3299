/*
 * Tests GameServerClient against the server from Servers.freshStart, with a session set in
 * LoginSession. It covers upload, request and delete of game data, the error codes handed to
 * callbacks, and overlapping calls. Every callback writes into one blocking queue, so results from
 * the background requests are read in the order they arrive.
 */
package app.gameserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginSession;
import standin.StandInServer;
import testing.Servers;

@RunWith(RobolectricTestRunner.class)
public class GameServerClientTest {
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(10);
    private StandInServer server;
    private Activity activity;

    private final UploadCallback upload = new UploadCallback() {
        public void onSuccess() {
            results.add("ok");
        }

        public void onFailed(String errorCode) {
            results.add(errorCode);
        }
    };
    private final RequestCallback request = new RequestCallback() {
        public void onSuccess(String data) {
            results.add("data " + data);
        }

        public void onFailed(String errorCode) {
            results.add(errorCode);
        }
    };
    private final DeleteCallback delete = new DeleteCallback() {
        public void onSuccess() {
            results.add("deleted");
        }

        public void onFailed(String errorCode) {
            results.add(errorCode);
        }
    };

    private String next() throws InterruptedException {
        // Waits up to ten seconds and gives null if nothing arrives, which fails the assertEquals
        // instead of hanging the test.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Before
    public void setUp() throws Exception {
        server = Servers.freshStart();
        activity = Servers.activity();
        LoginSession.getInstance().setSession("uuid-client", "user-1", "token-1");
    }

    @Test
    public void uploadThenRequestGetsItBackAndDeleteClearsIt() throws Exception {
        GameServerClient client = GameServerClient.getInstance();
        client.uploadGameData("{\"level\":7}", upload);
        assertEquals("ok", next());
        client.requestGameData(request);
        assertEquals("data {\"level\":7}", next());

        // A token is stored in WarriorLoginPref first, so the test can show that delete clears
        // those preferences.
        activity.getSharedPreferences("WarriorLoginPref", 0).edit().putString("token", "t").commit();
        client.deleteGameData(activity, delete);
        assertEquals("deleted", next());
        assertTrue(activity.getSharedPreferences("WarriorLoginPref", 0).getAll().isEmpty());
        client.requestGameData(request);
        // After delete the request still succeeds, but with null data.
        assertEquals("data null", next());
    }

    @Test
    public void emptyDataFailsWith1001AndNotLoggedInWith1000() throws Exception {
        GameServerClient client = GameServerClient.getInstance();
        client.uploadGameData("", upload);
        // Empty data fails with 1001.
        assertEquals("1001", next());
        // With a null session each call fails with 1000; exactly three results arrive, and poll
        // without a wait finds nothing more.
        LoginSession.getInstance().setSession(null, null, null);
        client.uploadGameData("{}", upload);
        client.requestGameData(request);
        client.deleteGameData(activity, delete);
        assertEquals("1000", next());
        assertEquals("1000", next());
        assertEquals("1000", next());
        assertNull(results.poll());
    }

    @Test
    public void aFailedRequestGives1002AndAServerErrorItsCode() throws Exception {
        GameServerClient client = GameServerClient.getInstance();
        // Each failure set up on the server ends as 1002, whether its status is 500, 0 or 503.
        server.fail(null, 500, 1);
        client.uploadGameData("{}", upload);
        assertEquals("1002", next());
        server.fail(null, 0, 2);
        client.requestGameData(request);
        assertEquals("1002", next());
        server.fail(null, 503, 1);
        client.deleteGameData(activity, delete);
        assertEquals("1002", next());
        client.uploadGameData("not json", upload);
        // Data that is not JSON fails with code 4001 rather than 1001 or 1002.
        assertEquals("4001", next());
    }

    @Test
    public void overlappingCallsEachAnswerTheirOwnCallback() throws Exception {
        GameServerClient client = GameServerClient.getInstance();
        client.uploadGameData("{}", upload);
        client.uploadGameData("{}", new UploadCallback() {
            public void onSuccess() {
                results.add("second ok");
            }

            public void onFailed(String errorCode) {
                results.add("second " + errorCode);
            }
        });
        // The two uploads may finish in either order, so the results are compared as a set; each
        // upload must answer its own callback.
        assertEquals(Set.of("ok", "second ok"), new HashSet<>(Arrays.asList(next(), next())));
    }
}
