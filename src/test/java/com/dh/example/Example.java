/*
 * Runs the host game's flow under Robolectric as a single test: it prepares a battery state and a
 * local HTTP server, sets up logging with DHLogInit and sends three events, then walks the youyi
 * channel through init, login, role info, pay and exit. Results are only printed, and a wait that
 * runs out does not fail the test.
 */
package com.dh.example;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;

import com.dh.callback.IDHSDKCallback;
import com.dh.log.DHLogBaseInfo;
import com.dh.log.DHLogInit;
import com.dh.log.DHLogger;
import com.dh.log.game.DHGameHandler;
import com.dh.platform.channel.youyi.DHPlatform2youyi;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The host game's part, run with `mvn -B test -Dtest=Example`: it sets the log SDK up, sends a few
 * events to the stand-in server and drives the youyi channel through its jobs. It only prints.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The sticky battery broadcast goes out first so any battery receiver registered later
        // gets it at once; level 76 of scale 100 reads as 76 percent.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100));
        StandInServer server = StandInServer.start(StandInServer.PLATFORM_PORT);

        DHLogInit.builder().context(activity).tag("example").url(server.url())
                .fileDirectory("target/example-log").baseInfo(DHLogBaseInfo.class)
                .register(new DHGameHandler()).put("appId", "1001").build();
        DHLogger.log("login", 0, "{\"account_id\":\"10086\",\"account_name\":\"player\",\"account_type\":\"guest\"}");
        DHLogger.log("pay", 0, "{\"role_name\":\"剑客\",\"money\":\"6\"}");
        DHLogger.log("ups_delay", 0, "{\"delay\":\"48\"}");
        List<String> records = server.bodies("/log");
        // Polls every 100 ms for at most 300 rounds, about 30 s, until three bodies are in the
        // list; the loop can only end early if the returned list grows as bodies arrive.
        for (int i = 0; i < 300 && records.size() < 3; i++) {
            Thread.sleep(100);
        }
        for (String record : records) {
            System.out.println("server got: " + record);
        }

        Semaphore results = new Semaphore(0);
        // Each result releases one permit, so each tryAcquire below waits up to 10 s for the next
        // result and carries on either way.
        IDHSDKCallback callback = (type, code, msg) -> {
            System.out.println("onDHSDKResult(" + type + ", " + code + ", " + msg + ")");
            results.release();
        };
        DHPlatform2youyi channel = DHPlatform2youyi.getInstance();
        System.out.println("channel sdk " + channel.sdkVersion());
        channel.init(activity, callback);
        results.tryAcquire(10, TimeUnit.SECONDS);
        channel.login(activity, callback);
        results.tryAcquire(10, TimeUnit.SECONDS);
        // No wait follows setGameUserInfo, because this call is given no callback.
        channel.setGameUserInfo(activity, DHPlatformGameUserInfo.LOGIN_GAME,
                new DHPlatformGameUserInfo("r1", "剑客", 12, "s3"));
        channel.pay(activity, new DHPlatformPayInfo(6, "60 gems"), callback);
        results.tryAcquire(10, TimeUnit.SECONDS);
        channel.exit(activity, callback);
        channel.onDestroy(activity);
        server.stop();
    }
}
