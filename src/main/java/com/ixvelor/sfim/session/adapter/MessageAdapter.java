/*
 * Maps each message view type number to the ViewHolder class that draws it and hands every row the
 * shared message listener. Building the rows is left to BaseListAdapter; this class adds the
 * static type table, the view type count and the listener step in getView.
 */
package com.ixvelor.sfim.session.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ixvelor.sfim.common.adapter.AdapterDelegate;
import com.ixvelor.sfim.common.adapter.BaseListAdapter;
import com.ixvelor.sfim.common.util.log.LogUtil;
import com.ixvelor.sfim.session.item.AudioMessageLeftHolder;
import com.ixvelor.sfim.session.item.AudioRightViewHolder;
import com.ixvelor.sfim.session.item.BaseMessageItem;
import com.ixvelor.sfim.session.item.CardLeftViewHolder;
import com.ixvelor.sfim.session.item.CardRightViewHolder;
import com.ixvelor.sfim.session.item.CustomLeftTextViewHolder;
import com.ixvelor.sfim.session.item.CustomRightTextViewHolder;
import com.ixvelor.sfim.session.item.FileLeftViewHolder;
import com.ixvelor.sfim.session.item.FileRightViewHolder;
import com.ixvelor.sfim.session.item.GifLeftViewHolder;
import com.ixvelor.sfim.session.item.GifRightViewHolder;
import com.ixvelor.sfim.session.item.LeftAvChatHolder;
import com.ixvelor.sfim.session.item.LocationLeftViewHolder;
import com.ixvelor.sfim.session.item.LocationRightItem;
import com.ixvelor.sfim.session.item.NotificationItem;
import com.ixvelor.sfim.session.item.PictureLeftItem;
import com.ixvelor.sfim.session.item.RightAvChatHolder;
import com.ixvelor.sfim.session.item.RightPictureMessageHolder;
import com.ixvelor.sfim.session.item.TextMessageLeftHolder;
import com.ixvelor.sfim.session.item.TextMessageRightHolder;
import com.ixvelor.sfim.session.item.UnsupportLeftViewHolder;
import com.ixvelor.sfim.session.item.UnsupportedMessageRightHolder;
import com.ixvelor.sfim.session.item.VideoMessageLeftHolder;
import com.ixvelor.sfim.session.item.VideoMessageRightHolder;

import java.util.List;

/**
 * 按消息视图类型选择对应ViewHolder的消息列表适配器
 */
public final class MessageAdapter extends BaseListAdapter {

    /**
     * Static and filled once when the class loads, so all adapters share it. Odd positive types go
     * to holders named Left and even ones to holders named Right, e.g. 3 and 4 for audio; -2 and
     * -1 are the unsupported left and right holders and 0 is the notification row.
     */
    private static SparseArray<Class> holderTypes = new SparseArray<>();

    static {
        holderTypes.put(-2, UnsupportLeftViewHolder.class);
        holderTypes.put(-1, UnsupportedMessageRightHolder.class);
        holderTypes.put(0, NotificationItem.class);
        holderTypes.put(2, TextMessageRightHolder.class);
        holderTypes.put(1, TextMessageLeftHolder.class);

        holderTypes.put(5, PictureLeftItem.class);
        holderTypes.put(6, RightPictureMessageHolder.class);
        holderTypes.put(3, AudioMessageLeftHolder.class);
        holderTypes.put(4, AudioRightViewHolder.class);

        holderTypes.put(7, VideoMessageLeftHolder.class);
        holderTypes.put(8, VideoMessageRightHolder.class);
        holderTypes.put(9, LocationLeftViewHolder.class);
        holderTypes.put(10, LocationRightItem.class);

        holderTypes.put(11, CardLeftViewHolder.class);
        holderTypes.put(12, CardRightViewHolder.class);
        holderTypes.put(13, CustomLeftTextViewHolder.class);
        holderTypes.put(14, CustomRightTextViewHolder.class);

        holderTypes.put(15, FileLeftViewHolder.class);
        holderTypes.put(16, FileRightViewHolder.class);
        holderTypes.put(17, LeftAvChatHolder.class);
        holderTypes.put(18, RightAvChatHolder.class);
        holderTypes.put(19, GifLeftViewHolder.class);
        holderTypes.put(20, GifRightViewHolder.class);
    }

    public MessageAdapter(Context context, List<?> data, AdapterDelegate delegate) {
        super(context, data, delegate);
    }

    /**
     * For a type with no entry this logs the type and returns null, so callers must handle null.
     */
    public static Class getHolderClass(int type) {
        Class holderClass = holderTypes.get(type);
        if (holderClass == null) {
            LogUtil.AppLogger.log("demo", "MsgAdapter can't find the specified view holder, view holder type =" + type);
        }

        return holderClass;
    }

    /**
     * Set after construction; while it is null, getView attaches nothing.
     */
    public BaseMessageItem.MessageItemListener listener;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The listener is attached after every super.getView call, recycled rows included, so each
        // row holds the listener that was current when it was last bound.
        View view = super.getView(position, convertView, parent);
        Object tag = view.getTag();
        if (tag instanceof BaseMessageItem && listener != null) {
            ((BaseMessageItem) tag).setListener(listener);
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // Equals the number of entries in the table, 23 as filled above.
        return holderTypes.size();
    }
}
