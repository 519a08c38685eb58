/*
 * Splits the function list into pages of eight and shows each page as a GridView in the ViewPager.
 * Each grid gets its slice of the list and is tagged with its page index so GridItemClickListener
 * can map a tap back to the full list, and each page posts a task that resizes the pager.
 */
package com.ixvelor.sfim.session.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.session.adapter.FunctionGridAdapter.FunctionItem;

import java.util.List;

public final class FunctionPagerAdapter extends PagerAdapter {

    Context context;
    protected List<FunctionItem> functions;
    protected Handler handler;
    final ViewPager pager;
    private final int pageCount;
    private final int pageSize = 8;

    /**
     * pageCount must not exceed the number of pages the list fills, rounded up; a larger count
     * makes subList throw for a page that starts past the end.
     */
    public FunctionPagerAdapter(final Context context, List<FunctionItem> functions, Handler handler, ViewPager pager, int pageCount) {
        this.context = context;
        this.functions = functions;
        this.handler = handler;
        this.pager = pager;
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Shifting left by 3 multiplies by 8, the page size. E.g. 19 functions on page 2: start
        // 16, end min(24, 19) = 19, so the page holds 3 entries.
        int start = position << 3;
        int end = (position + 1) << 3 > functions.size() ? functions.size() : (position + 1) << 3;

        List<FunctionItem> pageFunctions = functions.subList(start, end);
        GridView gridView = new GridView(context);
        FunctionGridAdapter adapter = new FunctionGridAdapter(context, pageFunctions);
        gridView.setAdapter(adapter);
        //设置GridView的列数
        if (functions.size() >= 4) {
            // Columns and height depend on the size of the whole list, not this page: four or more
            // functions give four columns and full height, fewer give one column per function and
            // half height.
            gridView.setNumColumns(4);

            handler.post(new ExpandHeightTask(this));
        } else {
            gridView.setNumColumns(functions.size());
            handler.post(new HalfHeightTask(this));
        }
        gridView.setSelector(R.color.transparent);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setGravity(Gravity.CENTER);
        // The page index that GridItemClickListener reads back to find the global position.
        gridView.setTag(position);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        container.addView(gridView);
        return gridView;
    }

    @Override
    public int getItemPosition(Object object){
        //返回POSITION_NONE，使notifyDataSetChanged()时重新创建页面
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
