package com.dh.platform.channel.youyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.clock.intel.GdPay;
import com.dh.callback.IDHSDKCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DHPlatform2youyiTest {

    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final IDHSDKCallback callback = (type, code, msg) -> results.add(type + "," + code + "," + msg);
    /**
     * One shared instance, so state it keeps carries over between tests.
     */
    private final DHPlatform2youyi channel = DHPlatform2youyi.getInstance();
    private Activity activity;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed port, the one the manifest's platform URL names.
        server = StandInServer.start(StandInServer.PLATFORM_PORT);
    }

    @After
    public void tearDown() {
        GdPay.setPaidForTest(false);
        server.stop();
    }

    private String next() throws InterruptedException {
        // Gives null if no result comes within 20 seconds.
        return results.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void initReadsTheChannelIdsFromTheSettings() throws Exception {
        channel.init(activity, callback);
        assertEquals("0,0,init ok", next());

        // Blanking YL_APP_ID in the manifest meta-data makes GdPay's init fail, which the adapter
        // reports with code 1.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("YL_APP_ID", "");
        channel.init(activity, callback);
        assertEquals("0,1,初始化失败", next());
    }

    @Test
    public void loginIsCheckedByThePlatformServer() throws Exception {
        channel.init(activity, callback);
        next();
        channel.login(activity, callback);
        String result = next();
        // The server answers "acc_" plus the openId, and GdPay's openIds start with "open_", so
        // the result starts with "acc_open_".
        assertTrue(result, result.startsWith("1,0,{\"accountId\":\"acc_open_"));
        // The adapter sends the SDK's token to the server as tokenId.
        assertTrue(server.bodies("/platform/login").get(0).contains("\"tokenId\""));
    }

    @Test
    public void payMakesAnOrderAndSucceedsOnlyWhenPaid() throws Exception {
        // GdPay answers unpaid by default, so the first pay fails.
        channel.pay(activity, new DHPlatformPayInfo(6, "60 gems"), callback);
        assertEquals("2,1,支付失败", next());
        GdPay.setPaidForTest(true);
        channel.pay(activity, new DHPlatformPayInfo(6, "60 gems"), callback);
        assertEquals("2,0,支付成功", next());
        // get(1) is the second order post; its body carries the price and product name.
        assertTrue(server.bodies("/platform/order").get(1).contains("\"price\":6,\"proName\":\"60 gems\""));
        // A cancelled payment comes back unpaid with no intent, and the adapter still reports a
        // failure.
        GdPay.cancelNextPayForTest();
        channel.pay(activity, new DHPlatformPayInfo(6, "60 gems"), callback);
        assertEquals("2,1,支付失败", next());
    }

    @Test
    public void roleReachesTheOrderAndExitLetsTheGameClose() throws Exception {
        // Role info set before pay is expected to appear in the order body.
        channel.setGameUserInfo(activity, DHPlatformGameUserInfo.LEVEL_UP,
                new DHPlatformGameUserInfo("r1", "剑客", 12, "s3"));
        channel.pay(activity, new DHPlatformPayInfo(30, "month card"), callback);
        next();
        String order = server.bodies("/platform/order").get(0);
        assertTrue(order, order.contains("\"roleName\":\"剑客\"") && order.contains("\"serverId\":\"s3\""));

        channel.logout(activity, callback);
        // logout is expected to give no callback within 300 ms.
        assertNull(results.poll(300, TimeUnit.MILLISECONDS));
        channel.exit(activity, callback);
        assertEquals("3,0,exit ok", next());
        assertEquals("20180813", channel.sdkVersion());
        channel.onDestroy(activity);
    }

    @Test
    public void aPlatformServerThatIsDownFailsLoginAndPay() throws Exception {
        // With the server stopped, the callbacks are expected to carry the connection error text.
        server.stop();
        channel.init(activity, callback);
        next();
        channel.login(activity, callback);
        String login = next();
        assertTrue(login, login.startsWith("1,1,") && login.contains("Connection refused"));
        channel.pay(activity, new DHPlatformPayInfo(6, "60 gems"), callback);
        String pay = next();
        assertTrue(pay, pay.startsWith("2,1,") && pay.contains("Connection refused"));
    }
}
