/*
 * Runs the callback of the tapped function, if it has one, by turning the page index in the grid's
 * tag plus the cell position into an index into the full list; e.g. page 1, cell 2 gives 8 + 2 =
 * 10.
 */
package com.ixvelor.sfim.session.adapter;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {

    final FunctionPagerAdapter outer;

    GridItemClickListener(FunctionPagerAdapter outer) {
        this.outer = outer;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int globalPosition = (((Integer) parent.getTag()).intValue() << 3) + position;
        FunctionGridAdapter.FunctionClickListener clickListener =
                outer.functions.get(globalPosition).callback;
        if (clickListener != null) {
            clickListener.onClick();
        }
    }
}
