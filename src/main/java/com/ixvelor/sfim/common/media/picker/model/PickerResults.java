/*
 * Stores a picked-image list in an Intent under "picked_items" and reads it back, so the picker
 * and its caller agree on one key and one format.
 */
package com.ixvelor.sfim.common.media.picker.model;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择结果在Intent中的存取（extra "picked_items"：ArrayList&lt;PickedItem&gt;）
 */
public final class PickerResults {
    public static final String EXTRA_PICKED_ITEMS = "picked_items";

    public static void toIntent(Intent intent, List<PickedItem> items) {
        // The list is copied into an ArrayList, because putExtra needs a Serializable value and a
        // plain List type does not guarantee one.
        intent.putExtra(EXTRA_PICKED_ITEMS, new ArrayList<>(items));
    }

    /**
     * 取出选中的图片；Intent为空或不含结果时返回null
     */
    @SuppressWarnings("unchecked")
    public static List<PickedItem> fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        Serializable items = intent.getSerializableExtra(EXTRA_PICKED_ITEMS);
        // Any value that is not a List gives null; the elements themselves are never type-checked.
        return items instanceof List ? (List<PickedItem>) items : null;
    }
}
