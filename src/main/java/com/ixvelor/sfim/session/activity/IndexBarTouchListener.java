/*
 * Touch handler for the letter index bar of the card picker. The touch height picks a letter, and
 * the contact list jumps to that letter's first row. The letter is shown in the tip view while the
 * finger is down.
 */
package com.ixvelor.sfim.session.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class IndexBarTouchListener implements View.OnTouchListener {
    final SelectSendCard card;

    IndexBarTouchListener(SelectSendCard card) {
        this.card = card;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Float division truncated toward zero: with items 40 high, y = 130 gives 3, and a touch
        // just above the bar still gives 0.
        int itemOffset = (int) (motionEvent.getY() / card.sideBarItemHeight);
        if (itemOffset >= 0 && itemOffset < card.indexLetters.length) {
            String letter = card.indexLetters[itemOffset];
            if (card.letterPositions.containsKey(letter)) {
                final int startPosition = card.letterPositions.get(letter);

                // 有头部视图时需要加上头部数量
                if (card.contactList.getHeaderViewsCount() > 0) {
                    card.contactList.setSelectionFromTop(
                            startPosition + card.contactList.getHeaderViewsCount(), 0);
                } else {
                    card.contactList.setSelectionFromTop(startPosition, 0);
                }
                card.emptyTipView.setVisibility(View.VISIBLE);
                card.emptyTipView.setText(card.indexLetters[itemOffset]);
            }
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Down shades the bar; up clears it to a zero-alpha color and hides the tip.
                card.indexLayout.setBackgroundColor(Color.parseColor("#606060"));
            }
            break;
            case MotionEvent.ACTION_UP: {
                card.indexLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                card.emptyTipView.setVisibility(View.GONE);
            }
            break;
        }
        // Consuming every event, including the first ACTION_DOWN, keeps the following move and up
        // events coming to this listener.
        return true;
    }
}
