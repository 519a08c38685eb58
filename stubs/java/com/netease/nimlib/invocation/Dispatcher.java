// Stand-in for the NIM SDK's Dispatcher: observer registry keyed "Service/observeX", with events and answers posted to the main thread.
package com.netease.nimlib.invocation;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Dispatcher {
    private static final Map<String, List<Observer>> observers = new HashMap<>();
    private static Handler handler;

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static synchronized void postDelayed(Runnable runnable, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, delayMillis);
    }

    public static synchronized void clear() {
        observers.clear();
        handler = null;
    }

    public static synchronized void registerObserver(String key, Observer observer, boolean register) {
        List<Observer> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(key, list);
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    /** Tells every observer registered under key, each on the main thread. */
    @SuppressWarnings("unchecked")
    public static void notifyObserver(String key, final Object event) {
        List<Observer> list;
        synchronized (Dispatcher.class) {
            list = observers.containsKey(key) ? new ArrayList<>(observers.get(key)) : new ArrayList<Observer>();
        }
        for (final Observer observer : list) {
            post(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(event);
                }
            });
        }
    }

    public static void reply(Transaction transaction) {
        transaction.reply();
    }
}
