/*
 * Robolectric tests of DHGameHandler, which merges events logged through DHLogger with the base
 * info into JSON records and posts them to a log-collection URL. Before each test, setUp starts a
 * StandInServer on a free port, inits the SDK against its /log URL with a temporary folder as the
 * file directory, and registers a new handler. Work runs on ExecutorManager, so tests wait by
 * drain, which queues a latch behind that work, or by polling the server's recorded bodies. A
 * sticky battery broadcast of level 4 out of scale 5 is what the ups tests expect to see as
 * dev_power "80".
 */
package com.dh.log.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Base64;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.ExecutorManager;
import com.dh.log.DHLogBaseInfo;
import com.dh.log.DHLogInit;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.log.base.util.DHUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DHGameHandlerTest {

    /**
     * A login event; later pay records carry its account fields.
     */
    private static final String LOGIN = "{\"account_id\":\"a1\",\"account_name\":\"n1\",\"account_type\":\"guest\"}";
    /**
     * The payload of an ups_delay event.
     */
    private static final String DELAY = "{\"delay\":\"40\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private StandInServer server;
    private DHGameHandler handler;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 4 / 5 = 80 %, the dev_power that the ups records are expected to carry.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 4).putExtra(BatteryManager.EXTRA_SCALE, 5));
        // Port 0 lets the system pick a free port.
        server = StandInServer.start(0);
        handler = init();
    }

    @After
    public void tearDown() throws Exception {
        // Waits for queued work before the server is stopped.
        drain();
        server.stop();
    }

    /**
     * Each call registers a new handler through a full init. The failed-post test uses this to
     * start a second handler.
     */
    private DHGameHandler init() {
        DHGameHandler gameHandler = new DHGameHandler();
        DHLogInit.builder().context(activity).tag("game").url(server.url())
                .fileDirectory(folder.getRoot().getPath()).baseInfo(DHLogBaseInfo.class)
                .register(gameHandler).put("appId", "7").build();
        return gameHandler;
    }

    /** Waits until the handler's queued events are done. */
    private static void drain() throws InterruptedException {
        // Counts on ExecutorManager running the countDown after the work queued before it, and
        // fails if that takes over 20 seconds.
        CountDownLatch done = new CountDownLatch(1);
        ExecutorManager.post(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** Waits for the server's index-th record and returns it. */
    private JSONObject record(int index) throws Exception {
        // bodies hands back the server's live list for the path, so the loop sees new posts
        // without fetching again.
        List<String> bodies = server.bodies("/log");
        // Polls at most 200 × 100 ms = 20 s. If the record never comes, get below throws.
        for (int i = 0; i < 200 && bodies.size() <= index; i++) {
            Thread.sleep(100);
        }
        JSONArray array = new JSONArray(bodies.get(index));
        // Each post is expected to carry exactly one record.
        assertEquals(1, array.length());
        return array.getJSONObject(0);
    }

    @Test
    public void eventIsMergedWithBaseInfoAndPosted() throws Exception {
        DHLogger.log("login", 0, LOGIN);
        JSONObject record = record(0);
        assertEquals("login", record.getString("log_type"));
        assertEquals("a1", record.getString("account_id"));
        assertEquals("7", record.getString("appId"));
        assertEquals("android", record.getString("dev_os"));
        // record_id is a 32-character id added to every record.
        assertEquals(32, record.getString("record_id").length());
        assertTrue(record.has("client_time") && record.has("timestamp") && record.has("session_id"));
    }

    @Test
    public void paysCountUpCarryTheLastAccountCurrencyAndBase64RoleName() throws Exception {
        // currency_unit is taken from CacheManager into the pay records.
        CacheManager.putString("currency_unit", "CNY");
        DHLogger.log("login", 0, LOGIN);
        // Record 0 is the login. Each pay record counts pays in pay_cnt_all, "1" and then "2".
        DHLogger.log("pay", 0, "{\"role_name\":\"战士\"}");
        DHLogger.log("pay", 0, "{\"money\":\"6\"}");
        JSONObject first = record(1);
        JSONObject second = record(2);
        assertEquals("1", first.getString("pay_cnt_all"));
        assertEquals("2", second.getString("pay_cnt_all"));
        // role_name is sent as Base64 of its UTF-8 bytes, without line breaks.
        assertEquals(Base64.encodeToString("战士".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                first.getString("role_name"));
        // The second pay has no account fields of its own. They come from the earlier login.
        assertEquals("a1", second.getString("account_id"));
        assertEquals("n1", second.getString("account_name"));
        assertEquals("CNY", second.getString("currency_unit"));
    }

    @Test
    public void failedPostIsKeptAndResentByTheNextHandler() throws Exception {
        // The file in the SDK's directory where posts that failed are kept, one per line.
        String track = folder.getRoot().getPath() + File.separator + "track.log";
        // Restarting on the same port makes server.url() at the second init the same as at the
        // first.
        int port = new URL(server.url()).getPort();
        server.stop();
        DHLogger.log("login", 0, LOGIN);
        drain();
        // readFile gives the file's lines. The one failed login is kept.
        assertEquals(1, DHUtils.readFile(track).size());

        server = StandInServer.start(port);
        // The new handler is expected to post its own event first, then resend the kept login, and
        // then leave the track file empty.
        init();
        DHLogger.log("scene", 0, "{\"scene\":\"lobby\"}");
        drain();
        assertEquals("scene", record(0).getString("log_type"));
        assertEquals("login", record(1).getString("log_type"));
        assertEquals(0, new File(track).length());
    }

    @Test
    public void upsEventsPostADeviceSample() throws Exception {
        DHLogger.log("ups_delay", 0, DELAY);
        JSONObject delay = record(0);
        assertEquals("ups_delay", delay.getString("log_type"));
        assertEquals("80", delay.getString("dev_power"));
        assertTrue(delay.has("baidu_lost_rate") && delay.has("ping_taobao_min") && delay.has("dev_ram"));
        // Objects.toString gives "" when the sample's CPU value is null, matching how the record
        // is expected to carry it.
        assertEquals(Objects.toString(handler.mUpsInfo.dev_cpu_useinfo, ""), delay.getString("dev_cpu_useinfo"));

        DHLogger.log("ups_fps", 0, "{\"fps\":\"60\"}");
        JSONObject fps = record(1);
        assertEquals("ups_fps", fps.getString("log_type"));
        assertEquals("80", fps.getString("dev_power"));
        // ups_fps records carry the power and CPU values but no ping fields.
        assertFalse(fps.has("ping_baidu_min"));
        assertEquals(Objects.toString(handler.mUpsInfo.dev_cpu_useinfo, ""), fps.getString("dev_cpu_useinfo"));
    }

    @Test
    public void upsInsideTheWindowReusesTheSampleAndAfterItRequestsANewOne() throws Exception {
        DHLogger.log("ups_delay", 0, DELAY);
        record(0);
        // Waits while mUpsState is true, at most 100 × 100 ms, before mUpsInfo is replaced.
        for (int i = 0; i < 100 && handler.mUpsState; i++) {
            Thread.sleep(100);
        }
        // A sample with marker values, so the next record shows whether it was reused.
        DHDeviceUtils.UpsInfo cached = new DHDeviceUtils.UpsInfo();
        cached.hot_name = "cached";
        cached.ping_taobao_min = "7";
        cached.ping_taobao_avg = "9";
        cached.dev_cpu_useinfo = "12";
        handler.mUpsInfo = cached;

        // Still within mUpsTimeScope of mUpsTime, so the handler reuses mUpsInfo as it is.
        DHLogger.log("ups_delay", 0, DELAY);
        JSONObject reused = record(1);
        assertEquals("cached", reused.getString("hot_name"));
        assertEquals("7", reused.getString("ping_taobao_min"));
        assertEquals("12", reused.getString("dev_cpu_useinfo"));

        // Moving mUpsTime back by the scope plus 1 puts the last sample outside the window. The
        // next event must then take a new sample, so dev_power is "80" again and mUpsInfo is
        // replaced.
        handler.mUpsTime -= DHGameHandler.mUpsTimeScope + 1;
        DHLogger.log("ups_delay", 0, DELAY);
        assertEquals("80", record(2).getString("dev_power"));
        assertNotEquals("cached", record(2).getString("hot_name"));
        assertNotSame(cached, handler.mUpsInfo);
    }
}
