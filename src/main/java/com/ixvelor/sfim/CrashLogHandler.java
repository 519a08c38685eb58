/*
 * Default uncaught-exception handler: writes the throwable to file via NimApplication.logCrash,
 * then passes it on to the earlier handler.
 */
package com.ixvelor.sfim;

final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    final NimApplication app;
    // the handler in place when the application is made: the system's, which ends the process
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    CrashLogHandler(NimApplication application) {
        app = application;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        NimApplication.logCrash(throwable);
        // Null when no default handler existed before, in which case only the log is written.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
