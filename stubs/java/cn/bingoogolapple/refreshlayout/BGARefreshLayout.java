// Stand-in for BGARefreshLayout (cn.bingoogolapple:bga-refreshlayout, not served): a vertical layout around one
// scrolling child; pulling down at its top begins refreshing, pulling up at its end begins loading more. The delegate
// is told, and the caller ends each with endRefreshing() / endLoadingMore().
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BGARefreshLayout extends LinearLayout {
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** @return true when more is being loaded (the footer shows until endLoadingMore) */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private static final int SLOP = 24;

    private final TextView header;
    private final TextView footer;
    private BGARefreshLayoutDelegate delegate;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = bar(context, "正在刷新…");
        footer = bar(context, "正在加载…");
        addView(header);
    }

    private static TextView bar(Context context, String text) {
        TextView bar = new TextView(context);
        bar.setText(text);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(0, 16, 0, 16);
        bar.setVisibility(GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footer);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = getChildAt(1);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > SLOP && !ViewCompat.canScrollVertically(content, -1)) {
                beginRefreshing();
            } else if (dy < -SLOP && !ViewCompat.canScrollVertically(content, 1)) {
                beginLoadingMore();
            }
        }
        // Always returns false, so this stub only watches the gesture and never takes it from the
        // child. The library's layout intercepts the drag to pull its header or footer into view.
        return false;
    }

    public void beginRefreshing() {
        if (!refreshing && !loadingMore && delegate != null) {
            refreshing = true;
            header.setVisibility(VISIBLE);
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void beginLoadingMore() {
        if (!refreshing && !loadingMore && delegate != null && delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
            footer.setVisibility(VISIBLE);
        }
    }

    public void endRefreshing() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void endLoadingMore() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }
}
