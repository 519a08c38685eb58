// Stand-in for the NIM SDK's Property: tagged string values, the shape team data and notifications travel in.
package com.netease.nimlib.protocol.model.common;

import android.util.SparseArray;

public final class Property {
    public final SparseArray<String> values = new SparseArray<>();

    public void put(int tag, String value) {
        values.put(tag, value);
    }

    public boolean has(int tag) {
        return values.indexOfKey(tag) >= 0;
    }

    public String valueAt(int index) {
        return values.valueAt(index);
    }

    public String getString(int tag) {
        return values.get(tag);
    }

    public int getInteger(int tag) {
        String value = values.get(tag);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    public long getLong(int tag) {
        String value = values.get(tag);
        return value == null || value.isEmpty() ? 0L : Long.parseLong(value);
    }
}
