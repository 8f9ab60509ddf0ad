/*
 * Robolectric tests of the logging SDK's entry points: the DHLogInit builder, the base info from
 * DHLogBaseInfo, DHLogger's console and routed logging, and the crash handler. A Recorder handler
 * captures what DHLogger routes to registered handlers, and ShadowLog captures what reaches
 * android.util.Log. Each test gets a freshly built Activity as its context. Tests that install an
 * uncaught-exception handler restore the previous one in a finally block, because build sets it on
 * the calling thread.
 */
package com.dh.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.dh.framework.manager.CacheManager;
import com.dh.log.base.exception.DHLogUncaughtExceptionHandler;
import com.dh.log.base.info.DHBaseHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DHLogTest {

    /** Records what reaches it, as "|"-joined values. */
    static class Recorder extends DHBaseHandler {
        /**
         * A concurrent list, so the test can read the entries while they are added from any thread
         * without extra locking.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public String tag() {
            return "recorder";
        }

        @Override
        public void log(String TAG, int loggerModel, boolean interceptor, String log, char logLevel) {
            calls.add(TAG + "|" + loggerModel + "|" + interceptor + "|" + log + "|" + logLevel);
        }

        @Override
        public void log(String tag, int type, String log) {
            calls.add(tag + "|" + type + "|" + log);
        }

        @Override
        public void log(String msg, char level) {
            calls.add("echo|" + msg + "|" + level);
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        // setup drives the activity through its lifecycle, so the SDK gets a running Activity as
        // its context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Joins the priority and message of each ShadowLog entry for the tag, one per line; a debug
     * "one" gives "3:one\n" because Log.DEBUG is 3.
     */
    private static String logged(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.type).append(':').append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void initPushesBaseInfoRegistersHandlerOnceAndSetsCrashHandler() throws Exception {
        Recorder handler = new Recorder();
        // Builds twice with the same handler; the single entry expected at the end shows that it
        // is registered only once and so gets the event once.
        for (int i = 0; i < 2; i++) {
            DHLogInit.builder().context(activity).tag("game").baseInfo(DHLogBaseInfo.class)
                    .register(handler).put("appId", "7").build();
        }
        try {
            // The base JSON holds the value given to put("appId", "7") next to the fields from
            // DHLogBaseInfo, such as dev_os.
            JSONObject base = new JSONObject(handler.getEntity().getBaseJson());
            assertEquals("7", base.getString("appId"));
            assertEquals("android", base.getString("dev_os"));
            assertNotNull(DHLogInit.getInstance());
            // build installs the SDK's crash handler on the thread that calls it.
            assertTrue(Thread.currentThread().getUncaughtExceptionHandler() instanceof DHLogUncaughtExceptionHandler);
            DHLogger.log("evt", 2, "{\"k\":\"v\"}");
            assertEquals(List.of("evt|2|{\"k\":\"v\"}"), handler.calls);
        } finally {
            // Clears the handler so later tests on this thread start without it.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void baseInfoGivesEachTagItsValue() {
        // product_id is expected to be read from the cached "dh_appId", and android_id from the
        // secure setting.
        CacheManager.putString("dh_appId", "7");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Each pair is a tag and a regex that its value must match in full, because String.matches
        // anchors both ends; dev_res, for example, must look like digits, "*", digits.
        String[][] expected = {{"dev_uuid", "[0-9a-f]{32}"}, {"dev_os", "android"}, {"dev_osver", "15"},
                {"dev_res", "\\d+\\*\\d+"}, {"pkg_name", "com.dh.sdk"}, {"app_ver", "\\d+"},
                {"network_type", ".*"}, {"dev_brand", ".+"}, {"dev_model", ".+"}, {"dev_imei", ".*"},
                {"dev_mac", "[0-9a-f:]{17}"}, {"dev_language", "[a-z]{2,3}"}, {"record_id", "[A-Za-z0-9]{32}"},
                {"record_time", "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"}, {"session_id", "[A-Za-z0-9]{32}"},
                {"source_name", "dh_ods"}, {"sdk_name", "ods_dh"}, {"sdk_ver", "1.63"},
                {"product_id", "7"}, {"android_id", "a1b2c3"}};
        DHLogBaseInfo info = new DHLogBaseInfo(activity);
        // With the contains checks below, this count makes the tag list hold exactly these 20
        // names, unless the list repeats a name.
        assertEquals(expected.length, info.getTags().size());
        for (String[] tag : expected) {
            assertTrue(tag[0], info.getTags().contains(tag[0]));
            // String.valueOf turns a null value into "null", which still passes the ".*" and ".+"
            // patterns, such as those for network_type and dev_imei.
            String value = String.valueOf(info.valueFromTag(tag[0]));
            assertTrue(tag[0] + "=" + value, value.matches(tag[1]));
        }
    }

    @Test
    public void consoleLogsGoThroughAndroidLog() {
        // The one-argument forms log under the default tag "DHLog" at the level their name gives.
        // The two-argument e uses the tag it is given.
        DHLogger.d("one");
        DHLogger.w("two");
        DHLogger.e("three");
        DHLogger.e("Game", "four");
        // Expands to "3:one\n5:two\n6:three\n" from the Log priority constants.
        assertEquals(Log.DEBUG + ":one\n" + Log.WARN + ":two\n" + Log.ERROR + ":three\n", logged("DHLog"));
        assertEquals(Log.ERROR + ":four\n", logged("Game"));
    }

    @Test
    public void routedLogsReachHandlersAndEchoModelsEcho() {
        Recorder handler = new Recorder();
        // Registers the handler directly, with no DHLogInit, so routing works without init.
        DHLogManager.registerHander(handler);
        DHLogger.w("T", DHLogger.LoggerModel.UPSERVER, true, "quiet");
        DHLogger.e("T", DHLogger.LoggerModel.LOCALSAVE_ECHO, false, "loud");
        // An echo model such as LOCALSAVE_ECHO gives the routed call and then a two-argument echo
        // with the same message and level. UPSERVER gives only the routed call.
        assertEquals(List.of("T|1|true|quiet|w", "T|4|false|loud|e", "echo|loud|e"), handler.calls);
    }

    @Test
    public void uncaughtExceptionOnInitThreadIsLoggedAndHandedOn() throws Exception {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler stands in as the next handler, so the test can see the throwable
        // being passed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.set(throwable));
        try {
            Thread game = new Thread(() -> {
                // build runs on the game thread, so the crash handler is installed on that thread
                // rather than on the test's.
                DHLogInit.builder().context(activity).build();
                throw new IllegalStateException("boom");
            }, "game-thread");
            game.start();
            // join returns only after the thread and its uncaught handling have finished, so the
            // checks below see the final state.
            game.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("boom", handedOn.get().getMessage());
        String log = logged("DHLog");
        // The DHLog output must name both the thread and the exception with its message.
        assertTrue(log, log.contains("game-thread") && log.contains("IllegalStateException: boom"));
    }
}
