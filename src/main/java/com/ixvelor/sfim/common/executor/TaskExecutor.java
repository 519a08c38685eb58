/*
 * Runs Runnables one at a time, in submission order, on one daemon thread named by the
 * constructor. getInstance lazily creates a shared executor, and callers may also build their own.
 * TaskCallback splits work into a background step and a main-thread step. CallbackRunnable carries
 * the result of the first step to the second through a main-looper Handler.
 */
package com.ixvelor.sfim.common.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务执行器：任务按提交顺序在一个命名线程上执行
 */
public final class TaskExecutor {
    private static TaskExecutor instance;

    public final ExecutorService threadPool;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor("TASK_EXECUTOR", new Config());
        }
        return instance;
    }

    public TaskExecutor(final String name, Config config) {
        threadPool = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                // Daemon threads do not keep the process alive.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static final class Config {
    }

    /**
     * 后台任务：doInBackground在执行器线程上运行，其结果交给主线程上的onSuccess
     */
    public interface TaskCallback {
        Object doInBackground();

        void onSuccess(Object result);
    }

    /**
     * 把TaskCallback包装成可提交给threadPool的Runnable
     */
    public final class CallbackRunnable<T> implements Runnable {
        private final TaskCallback callback;

        public CallbackRunnable(TaskCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // If doInBackground throws, nothing is posted and onSuccess never runs.
            final Object result = callback.doInBackground();
            // onSuccess runs later on the main thread, after the executor thread has already moved
            // on to the next task.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }
}
