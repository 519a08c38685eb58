/*
 * Pairs a key string with a display value and a selection flag that always starts false.
 */
package com.ixvelor.sfim.setting.model;

public final class KeyValueItem
{
    public String key;
    public String value;
    public boolean selected;

    public KeyValueItem(String key, String value)
    {
        this.key = key;
        this.value = value;
        this.selected = false;
    }
}
