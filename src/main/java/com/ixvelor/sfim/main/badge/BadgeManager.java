/*
 * Keeps the process-wide badge counters, one BadgeCount for each of types 0, 1 and 2, behind a
 * lazily created singleton. setCount either adds to or replaces a counter's value, then calls
 * every registered listener with that same mutable BadgeCount object, so listeners see the change
 * in place.
 */
package com.ixvelor.sfim.main.badge;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：界面角标管理类
 */

public final class BadgeManager {

    private static BadgeManager instance;

    public synchronized static BadgeManager getInstance() {
        if (instance == null) {
            instance = new BadgeManager();
        }

        return instance;
    }

    /**
     * Field initializers run before this body, so counts already exists here even though it is
     * declared further down.
     */
    private BadgeManager() {
        counts.put(0, new BadgeCount(0));
        counts.put(1, new BadgeCount(1));
        counts.put(2, new BadgeCount(2));
    }

    public interface OnBadgeChangedListener {
        void onCountChanged(BadgeCount count);
    }

    private SparseArray<BadgeCount> counts = new SparseArray<>();
    public List<OnBadgeChangedListener> listeners = new ArrayList<>();

    /**
     * Unknown types are ignored. An increment is floored at zero, e.g. count 3 with increment -5
     * ends at 0. A direct set stores the value as given.
     */
    public final void setCount(int count, boolean isIncrement, int type) {
        BadgeCount bc = counts.get(type);

        if (bc != null) {
            int tmp = bc.count;

            if (isIncrement) {
                tmp += count;

                if (tmp < 0) {
                    tmp = 0;
                }
            } else {
                tmp = count;
            }

            bc.count = tmp;
            bc.dirty = false;

            for (OnBadgeChangedListener listener : listeners) {
                listener.onCountChanged(bc);
            }
        }
    }

    public final void addListener(OnBadgeChangedListener listener) {
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }
}
