/*
 * Collects one device sample for the game log: battery charge, wifi signal and name, memory, cpu
 * name and busy share, and ping times and loss for two hosts. requestUps registers a battery
 * receiver; the first battery broadcast starts a background thread that runs sample, hands the
 * filled UpsInfo to the callback and then asks the callback to unregister the receiver. sample
 * reads the cpu counters before its other reads and again after the pings, so the busy share spans
 * the seconds the pings take.
 */
package com.dh.log.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;

/**
 * Device samples (ups) for the game log: battery, wifi, memory, cpu and the ping of two hosts.
 */
public final class DHDeviceUtils {

    private static final int PING_TRIES = 3;
    private static final int PING_TIMEOUT = 1000;
    /**
     * Bytes in one mebibyte, used to turn the memory sizes into whole MB.
     */
    private static final long MB = 1024 * 1024;

    private DHDeviceUtils(){

    }

    /**
     * A field the device can't report stays null.
     */
    public static class UpsInfo {
        public String RSSI;
        public String hot_name;
        public String ping_baidu_min;
        public String ping_baidu_avg;
        public String ping_baidu_max;
        public String baidu_lost_rate;
        public String ping_taobao_min;
        public String ping_taobao_avg;
        public String ping_taobao_max;
        public String taobao_lost_rate;
        public String dev_power;
        public String dev_ram;
        public String dev_ram_use;
        public String dev_cpu;
        public String dev_cpu_useinfo;
        public String dev_gpu;
    }

    public interface UpsCallBack {
        void onUps(UpsInfo upsInfo);

        void unregisterUpsReceiver(BroadcastReceiver broadcastReceiver);
    }

    /**
     * Takes one sample when the battery state arrives (a sticky broadcast, so at once), on a
     * background thread, then hands the receiver back to the caller.
     */
    public static void requestUps(final Activity activity,final UpsCallBack callBack){
        BroadcastReceiver receiver = new BroadcastReceiver() {
            // Keeps a later battery broadcast from starting a second sample before the callback
            // has unregistered this receiver.
            private boolean mDone = false;

            @Override
            public void onReceive(Context context,final Intent intent) {
                if(mDone){
                    return;
                }
                mDone = true;
                final BroadcastReceiver receiver = this;
                // Pinging can block for seconds, so sampling runs on a new thread instead of the
                // main thread that calls onReceive.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onUps(sample(activity,intent));
                        // Unregistering is left to the callback and happens only after onUps
                        // returns; until then the receiver stays registered but ignores
                        // broadcasts.
                        callBack.unregisterUpsReceiver(receiver);
                    }
                }).start();
            }
        };
        // The receiver is registered on the application context, so it doesn't depend on the
        // activity's lifetime; since ACTION_BATTERY_CHANGED is sticky, the last battery state is
        // delivered right after registering.
        activity.getApplicationContext().registerReceiver(receiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private static UpsInfo sample(Context context,Intent battery){
        UpsInfo info = new UpsInfo();
        // First cpu reading, taken before the pings so that the second reading spans them.
        long[] cpuStart = cpuTimes();
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL,-1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE,-1);
        if(level >= 0 && scale > 0){
            // Charge in percent by integer division: level 76 of scale 100 gives 76, level 3 of
            // scale 4 gives 75; a missing extra leaves the field null.
            info.dev_power = String.valueOf(level * 100 / scale);
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if(wifiInfo != null){
            // RSSI is the signal strength in dBm.
            info.RSSI = String.valueOf(wifiInfo.getRssi());
            info.hot_name = wifiInfo.getSSID();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager != null){
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            info.dev_ram = String.valueOf(memoryInfo.totalMem / MB);
            // Used memory is total minus available, both cut to whole MB: 3 GiB total with 1 GiB
            // available gives "3072" and "2048".
            info.dev_ram_use = String.valueOf((memoryInfo.totalMem - memoryInfo.availMem) / MB);
        }
        // Build.HARDWARE is the board's hardware name; dev_gpu is never set here and stays null.
        info.dev_cpu = Build.HARDWARE;
        String[] baidu = ping("www.baidu.com");
        info.ping_baidu_min = baidu[0];
        info.ping_baidu_avg = baidu[1];
        info.ping_baidu_max = baidu[2];
        info.baidu_lost_rate = baidu[3];
        String[] taobao = ping("www.taobao.com");
        info.ping_taobao_min = taobao[0];
        info.ping_taobao_avg = taobao[1];
        info.ping_taobao_max = taobao[2];
        info.taobao_lost_rate = taobao[3];
        long[] cpuEnd = cpuTimes();
        if(cpuStart != null && cpuEnd != null && cpuEnd[0] > cpuStart[0]){
            // The busy share is 100 minus the idle share of the ticks that passed: total rising by
            // 400 while idle rises by 300 gives 100 - 75 = 25. It is skipped when either reading
            // failed or no ticks passed, which also keeps the division away from zero.
            info.dev_cpu_useinfo = String.valueOf(100 - (cpuEnd[1] - cpuStart[1]) * 100 / (cpuEnd[0] - cpuStart[0]));
        }
        return info;
    }

    /**
     * All cpus' time and idle time from /proc/stat, or null where it can't be read (newer Android
     * keeps it from apps). sample() takes the busy share in % between two reads.
     */
    private static long[] cpuTimes(){
        try(BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))){
            // The first line of /proc/stat is the summed "cpu" line: a label followed by a tick
            // count for each state.
            String[] parts = reader.readLine().trim().split("\\s+");
            long total = 0;
            // user, nice, system, idle, iowait, irq, softirq, steal; guest time is in user already
            for(int i = 1; i < Math.min(parts.length,9); i++){
                total += Long.parseLong(parts[i]);
            }
            // Index 4 holds the idle ticks, after the label, user, nice and system.
            return new long[]{total,Long.parseLong(parts[4])};
        }catch(IOException | RuntimeException e){
            // An unreadable file, a missing first line or a value that isn't a number all give
            // null, and sample then leaves dev_cpu_useinfo unset.
            return null;
        }
    }

    /**
     * min, avg and max in ms (null when no try answered) and the lost rate in %.
     */
    private static String[] ping(String host){
        // min starts at Long.MAX_VALUE so the first answer replaces it; it is reported only when
        // at least one try answered.
        long min = Long.MAX_VALUE;
        long max = 0;
        long sum = 0;
        int received = 0;
        try{
            // A failed name lookup throws UnknownHostException, which is an IOException, so every
            // try counts as lost.
            InetAddress address = InetAddress.getByName(host);
            for(int i = 0; i < PING_TRIES; i++){
                long start = System.currentTimeMillis();
                // isReachable waits up to PING_TIMEOUT ms per try, so three unanswered tries take
                // about three seconds; the time is measured around the whole call.
                if(address.isReachable(PING_TIMEOUT)){
                    long time = System.currentTimeMillis() - start;
                    min = Math.min(min,time);
                    max = Math.max(max,time);
                    sum += time;
                    received++;
                }
            }
        }catch(IOException e){
            // offline: every try is lost
        }
        // Lost tries as a whole percentage: 2 answers out of 3 give (3 - 2) * 100 / 3 = 33, and
        // none give 100.
        String lost = String.valueOf((PING_TRIES - received) * 100 / PING_TRIES);
        if(received == 0){
            return new String[]{null,null,null,lost};
        }
        // The average is rounded down: times 40, 50 and 61 sum to 151 and give 50.
        return new String[]{String.valueOf(min),String.valueOf(sum / received),String.valueOf(max),lost};
    }
}
