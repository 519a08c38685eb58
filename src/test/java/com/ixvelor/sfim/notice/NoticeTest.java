/*
 * Checks the notice screens opened from the find tab as "alice". The list is read from the
 * RecyclerView inside the pull-to-load container, which list measures and lays out again after
 * each change. Row 0 is a web notice that opens in WebViewActivity and row 1 is a plain notice
 * with its own detail screen. A long-press delete, followed by an UpdateMsg on EventBus, must
 * leave one row. The second test checks that a notice link no app can open shows a toast and keeps
 * the detail screen open.
 */
package com.ixvelor.sfim.notice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.greendao.bean.OtherNotices;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.main.tab.TabType;
import com.ixvelor.sfim.notice.activity.NoticeDetailActivity;
import com.ixvelor.sfim.notice.activity.NoticeListActivity;
import com.ixvelor.sfim.notice.activity.OtherNoticeDetailActivity;
import com.ixvelor.sfim.notice.activity.WebViewActivity;
import com.ixvelor.sfim.notice.bean.UpdateMsg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends AppTestBase {

    private static RecyclerView list(Activity activity) {
        // The RecyclerView is nested inside the pull-to-load view, so it is found by type, then
        // measured and laid out at 800×2000 so its rows exist as children.
        RecyclerView list = findViewOfType(activity.findViewById(R.id.pullLoadMoreRecyclerView), RecyclerView.class);
        list.measure(800, 2000);
        list.layout(0, 0, 800, 2000);
        return list;
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.notice_item_title)).getText().toString();
    }

    @Test
    public void findTabOpensNoticesThatLoadOpenAndDelete() {
        MainActivity main = login("alice");
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(TabType.FIND.id).performClick();
        waitUntil(() -> main.findViewById(R.id.find_notice) != null);
        main.findViewById(R.id.find_notice).performClick();
        NoticeListActivity notices = (NoticeListActivity) startNext();
        // The refresh is called directly to start the first load, and the test waits for exactly
        // two rows.
        notices.onRefresh();
        waitUntil(() -> list(notices).getChildCount() == 2);
        RecyclerView list = list(notices);
        assertEquals("VPN 使用指南", title(list, 0));

        list.getChildAt(0).performClick();
        Activity web = startNext();
        assertTrue(web instanceof WebViewActivity);
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // Only the end of the URL is checked, since the host part comes from the test server
        // setting.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(":9081/sfplat/notice/view?id=102&loginWay=1"));

        list.getChildAt(1).performClick();
        Activity detail = startNext();
        assertTrue(detail instanceof NoticeDetailActivity);
        assertEquals("春节放假通知", ((TextView) detail.findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).performLongClick();
        // Confirming the delete is not enough on its own. The UpdateMsg(0) event posted next is
        // what makes the list reload, and after that one row, the plain notice, remains.
        confirmLatestDialog();
        EventBus.getDefault().post(new UpdateMsg(0));
        // A fresh list(...) call is needed each time, because the earlier layout was taken before
        // the data changed.
        waitUntil(() -> list(notices).getChildCount() == 1);
        assertEquals("春节放假通知", title(list(notices), 0));
    }

    @Test
    public void aNoticeLinkNoAppOpensSaysSoAndTheScreenStays() {
        login("alice");
        OtherNotices notice = new OtherNotices();
        notice.setTitle("停电通知");
        notice.setTimeStamp(0L);
        // The URL has no scheme, so no app answers the view intent the do_it button fires.
        notice.setUrl("www.example.com/power");
        Activity detail = Robolectric.buildActivity(OtherNoticeDetailActivity.class,
                new Intent().putExtra("info", notice)).setup().get();
        detail.findViewById(R.id.do_it).performClick();
        assertEquals(detail.getString(R.string.notice_no_app), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }
}
