/*
 * Draws a team avatar by compositing up to the first four members' avatars onto a 128 px square.
 * Each slot starts as the shared default avatar and is drawn at once. Then each member's URI from
 * AvatarLoader is loaded asynchronously, and every arriving bitmap replaces its slot and triggers
 * a full recompose. The accounts list works as a token, so callbacks from an older member set are
 * ignored.
 */
package com.ixvelor.sfim.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 群头像：前四位成员的头像拼成一张（1人整张，2人左右各半，3～4人田字格），头像未取到时用默认头像
 */
public class GroupHeadImageView extends XCRoundImageView {
    private static final int MAX_MEMBERS = 4;
    /**
     * Side length in pixels of the composed bitmap; each grid cell is half of it.
     */
    private static final int SIZE = 128;

    /** 默认头像，首次用到时解码一次，之后共用（只用于绘制） */
    private static Bitmap defaultHead;

    /**
     * Replaced on every setMembers call and cleared by showDefaultHead; load callbacks compare
     * against it by identity.
     */
    private List<String> accounts;
    private Bitmap[] heads;

    public GroupHeadImageView(Context context) {
        super(context);
    }

    public GroupHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showDefaultHead() {
        accounts = null;
        setImageResource(R.drawable.group_head_default);
    }

    public void setMembers(List<TeamMember> members) {
        final List<String> list = new ArrayList<>();
        for (TeamMember member : members) {
            // Only the first four members are used, in iteration order.
            if (list.size() == MAX_MEMBERS) {
                break;
            }
            list.add(member.getAccount());
        }
        // With no members the static team placeholder is shown and no composite is built.
        if (list.isEmpty()) {
            showDefaultHead();
            return;
        }
        accounts = list;
        heads = new Bitmap[list.size()];
        if (defaultHead == null) {
            defaultHead = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_def);
        }
        for (int i = 0; i < heads.length; i++) {
            // All slots share one default bitmap, which is only drawn and never changed.
            heads[i] = defaultHead;
        }
        compose();
        // Without an initialised loader, the default-avatar composite stays.
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            String uri = AvatarLoader.toUri(list.get(i));
            // Members with no avatar URI keep the default image in their slot.
            if (uri != null) {
                ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The identity check drops late results once a newer setMembers or
                        // showDefaultHead has replaced the list.
                        if (accounts == list && bitmap != null) {
                            heads[index] = bitmap;
                            compose();
                        }
                    }
                });
            }
        }
    }

    public void showMemberHeads(List<TeamMember> members) {
        setMembers(members);
    }

    private void compose() {
        // Each call draws a fresh bitmap from every slot, so one arriving avatar redraws all of
        // them.
        Bitmap result = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int half = SIZE / 2;
        for (int i = 0; i < heads.length; i++) {
            Rect cell;
            if (heads.length == 1) {
                cell = new Rect(0, 0, SIZE, SIZE);
            } else if (heads.length == 2) {
                // With two members, each gets a 64 px square in the middle band: (0,32)-(64,96)
                // and (64,32)-(128,96).
                cell = new Rect(i * half, half / 2, (i + 1) * half, half / 2 + half);
            } else {
                int row = i / 2;
                // With three members, the third is centred on the bottom row at (32,64)-(96,128);
                // the first two fill the top row.
                int column = heads.length == 3 && i == 2 ? -1 : i % 2;
                cell = column < 0 ? new Rect(half / 2, half, half / 2 + half, SIZE)
                        : new Rect(column * half, row * half, (column + 1) * half, (row + 1) * half);
            }
            if (heads[i] != null) {
                canvas.drawBitmap(heads[i], null, cell, null);
            }
        }
        setImageBitmap(result);
    }
}
