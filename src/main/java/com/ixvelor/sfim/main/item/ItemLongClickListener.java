package com.ixvelor.sfim.main.item;

import android.view.View;

/**
 * 长按系统通知：交给监听者处理(菜单)
 */
final class ItemLongClickListener implements View.OnLongClickListener {
    final SystemMessageItem item;

    ItemLongClickListener(SystemMessageItem item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        item.listener.onAction(item.message);
        return true;
    }
}
