/*
 * Holds one badge counter: a fixed type key with a count and dirty flag that BadgeManager changes
 * in place and hands to listeners.
 */
package com.ixvelor.sfim.main.badge;

import java.io.Serializable;

/**
 * 描述：badge数量机构体
 */

public final class BadgeCount implements Serializable {
    private static final long serialVersionUID = -2101649256143239157L;

    protected final int type;

    public int count;
    public boolean dirty;

    public BadgeCount(int type) {
        this.type = type;
        count = 0;
    }

    public final int getType() {
        return type;
    }
}
