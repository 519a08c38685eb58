/*
 * Records the file path of one picked image; it is Serializable so that a list of these can travel
 * in an Intent extra.
 */
package com.ixvelor.sfim.common.media.picker.model;

import java.io.Serializable;

/**
 * 选中的一张图片
 */
public class PickedItem implements Serializable {
    public String filePath;

    public PickedItem(String filePath) {
        this.filePath = filePath;
    }
}
