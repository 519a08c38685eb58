package com.ixvelor.sfim.common.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务执行器：任务按提交顺序在一个命名线程上执行
 */
public final class TaskExecutor {
    private static TaskExecutor instance;

    private final ExecutorService service;

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor("TASK_EXECUTOR", new Config());
        }
        return instance;
    }

    public TaskExecutor(final String name, Config config) {
        service = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void execute(Runnable runnable) {
        service.execute(runnable);
    }

    public static final class Config {
    }
}
