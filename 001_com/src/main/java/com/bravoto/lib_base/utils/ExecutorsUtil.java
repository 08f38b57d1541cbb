/*
 * Holds three process-wide executors, created when the class is first loaded. The disk one runs
 * tasks one at a time on a single worker thread. The network one runs a fixed pool of
 * NETWORK_THREAD_COUNT threads. The main-thread one posts tasks to the main looper. Worker threads
 * get names such as networkIO-1.
 */
package com.bravoto.lib_base.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局线程池：diskIO 读写文件，networkIO 网络请求，mainThread 切回主线程
 */
public class ExecutorsUtil {

    private static final int NETWORK_THREAD_COUNT = 3;

    /**
     * 单线程，磁盘读写按提交顺序执行
     */
    public static final Executor diskIO = Executors.newSingleThreadExecutor(new NamedThreadFactory("diskIO"));

    /**
     * At most three network tasks run at once, and further ones wait in the pool's queue.
     */
    public static final Executor networkIO = Executors.newFixedThreadPool(NETWORK_THREAD_COUNT,
            new NamedThreadFactory("networkIO"));

    /**
     * 投递到主线程Looper执行，主线程中调用也是投递，不会立即执行
     */
    public static final Executor mainThread = new MainThreadExecutor();

    private static class MainThreadExecutor implements Executor {
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Posted tasks run later on the main thread, whoever calls execute.
            mMainHandler.post(command);
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final String mName;
        /**
         * Atomic because the pool may create threads from several threads, and numbering starts at
         * 1.
         */
        private final AtomicInteger mCount = new AtomicInteger(1);

        NamedThreadFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r, mName + "-" + mCount.getAndIncrement());
            // 后台线程不阻止进程退出
            thread.setDaemon(true);
            return thread;
        }
    }
}
