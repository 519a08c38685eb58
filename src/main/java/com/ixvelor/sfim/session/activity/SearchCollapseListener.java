/*
 * Expanding the search action view is allowed. Collapsing it finishes the card picker screen, and
 * returning false there tells the menu not to collapse the view.
 */
package com.ixvelor.sfim.session.activity;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

final class SearchCollapseListener implements MenuItemCompat.OnActionExpandListener {
    final SelectSendCard card;

    SearchCollapseListener(SelectSendCard card) {
        this.card = card;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        card.finish();
        return false;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }
}
