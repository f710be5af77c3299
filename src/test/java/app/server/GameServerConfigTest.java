/*
 * Checks how GameServerConfig.init picks a game server, records the choice under the
 * WarriorGameServer key of AppConfig, and lets a whitelist answer replace it. Because the choice
 * is written asynchronously, each test waits on that key before reading a URL. The tests cover a
 * whitelist answer that wins, an empty whitelist URL, a failing whitelist request, an answer
 * without the address, and a second init that is refused.
 */
package app.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;
import standin.StandInServer;
import testing.Servers;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GameServerConfigTest {
    @Before
    public void setUp() throws Exception {
        Servers.freshStart();
        Servers.activity();
    }

    @Test
    public void initPicksTheServerThenTheWhitelistAnswerReplacesIt() throws Exception {
        GameServerConfig.getInstance().init();
        // Polls the key until it reads 7; the game data URL then uses the address given by the
        // local server.
        TestSupport.await(() -> AppConfig.getInstance().getString("WarriorGameServer").equals("7"));
        assertEquals(StandInServer.GAME_SERVER_URL + "/gameapi/v1/data/game", GameServerConfig.getInstance().getGameDataUrl());
    }

    @Test
    public void anEmptyWhitelistUrlKeepsTheChosenServerAndASecondInitIsRefused() throws Exception {
        TestSupport.setting("warrior_server_whitelist_url", "");
        TestSupport.setting("warrior_server_id", "1");
        GameServerConfig.getInstance().init();
        TestSupport.await(() -> AppConfig.getInstance().getString("WarriorGameServer").equals("3"));
        // The extra pause gives any late write a chance to change the key, so the next check shows
        // the value stays 3 when there is no whitelist URL.
        Thread.sleep(100);
        assertEquals("3", AppConfig.getInstance().getString("WarriorGameServer"));
        assertEquals("https://server2.example/gameapi/v1/payment/cost", GameServerConfig.getInstance().getCostUrl());

        TestSupport.setting("warrior_server_id", "0");
        // The second init is refused and logged, and the cost URL keeps the first choice even
        // though warrior_server_id has changed.
        GameServerConfig.getInstance().init();
        assertTrue(TestSupport.logs("WarriorGameServer").contains("重复初始化"));
        assertEquals("https://server2.example/gameapi/v1/payment/cost", GameServerConfig.getInstance().getCostUrl());
    }

    @Test
    public void aFailingWhitelistKeepsTheChosenServer() throws Exception {
        // The whitelist request fails once with 500, so the key settles on -2 and the add-payment
        // URL stays on server1.example.
        StandInServer.start().fail(null, 500, 1);
        GameServerConfig.getInstance().init();
        TestSupport.await(() -> AppConfig.getInstance().getString("WarriorGameServer").equals("-2"));
        assertEquals("https://server1.example/gameapi/v1/payment/add/v2", GameServerConfig.getInstance().getAddPaymentUrl());
    }

    @Test
    public void aWhitelistAnswerWithoutTheAddressKeepsTheChosenServer() throws Exception {
        // This whitelist answer has no address: the key still reaches 7, but the URL stays on
        // server1.example.
        TestSupport.setting("warrior_server_whitelist_url", "https://config.example/ServerLink/server/getUrl4codeAndType?code=none");
        GameServerConfig.getInstance().init();
        TestSupport.await(() -> AppConfig.getInstance().getString("WarriorGameServer").equals("7"));
        assertEquals("https://server1.example/gameapi/v1/data/game", GameServerConfig.getInstance().getGameDataUrl());
    }
}
