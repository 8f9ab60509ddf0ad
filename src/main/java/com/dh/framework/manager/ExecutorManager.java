package com.dh.framework.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the posted tasks in order on one background thread.
 */
public final class ExecutorManager {

    /**
     * The one thread runs tasks strictly in post order, so a slow task holds up everything behind
     * it. A task that throws does not stop later ones.
     */
    private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private ExecutorManager(){

    }

    public static void post(Runnable runnable){
        mExecutor.execute(runnable);
    }
}
