package com.ixvelor.sfim;

final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    final NimApplication app;

    CrashLogHandler(NimApplication application) {
        app = application;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        NimApplication.logCrash(throwable);
    }
}
