/*
 * Exercises the contacts tab. It covers the company directory tree, contact detail with dialing,
 * how server replies that fail or do not parse are reported, and the friend request flow between
 * two accounts. It also checks the "my contacts" list with its receivers, and search both local
 * and on the server. Helpers read rows straight from the adapters: tree rows through
 * TreeListViewAdapter.visibleList, my-contacts rows through the fragment's contactAdapter. They
 * tap by name and idle the main looper afterwards so posted updates land. Several tests switch
 * accounts mid-test and show the tab again, relying on state the server keeps across the switch.
 */
package com.ixvelor.sfim.tabcontact;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.contact.http.ContactHttpClient;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.contact.ui.item.ContactViewData;
import com.ixvelor.sfim.contacts.treelist.core.adapter.TreeListViewAdapter;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.main.tab.TabType;
import com.ixvelor.sfim.net.BuddyApi;
import com.ixvelor.sfim.organization.parser.tree.TreeNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppTestBase {

    /** Logs in and opens the contacts tab. */
    static MainActivity contactsTab(String account) {
        return showContactsTab(login(account));
    }

    static MainActivity showContactsTab(MainActivity main) {
        main.selectTab(TabType.TABCONTACT);
        // Idling runs the tab switch's pending fragment work, so the tab's views exist when the
        // caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static List<String> shown(ListView tree) {
        List<String> names = new ArrayList<>();
        TreeListViewAdapter<?> adapter = (TreeListViewAdapter<?>) tree.getAdapter();
        // An adapter that is not yet set gives an empty list, so waits on shown keep waiting
        // instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // getView is asked for a fresh view each time. Rows whose node id is -100 carry their
            // name in commonContact_name, all others in dept_name.
            TextView name = (TextView) adapter.getView(i, null, tree).findViewById(
                    adapter.visibleList.get(i).id == -100 ? R.id.commonContact_name : R.id.dept_name);
            names.add(name.getText().toString());
        }
        return names;
    }

    static void tap(ListView tree, String name) {
        // Clicks the first visible row with this name and gives the tree 200 ms of looper time to
        // expand, collapse or open.
        List<TreeNode> rows = ((TreeListViewAdapter<?>) tree.getAdapter()).visibleList;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).name.equals(name)) {
                tree.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void directoryExpandsDepartmentsAndOpensAPersonsDetail() throws Exception {
        installOutsideApp(Intent.ACTION_DIAL, "tel");
        MainActivity main = contactsTab("carol");
        ListView tree = (ListView) main.findViewById(R.id.conterpriseContacts);
        waitUntil(() -> shown(tree).contains("星河科技"));
        // The top company node may already be open. Tapping it toggles, so it is tapped only while
        // the department is hidden.
        if (!shown(tree).contains("研发部")) {
            tap(tree, "星河科技");
        }
        waitUntil(() -> shown(tree).contains("研发部") && shown(tree).contains("陈静"));
        // Expand, collapse, then expand again: the member must vanish when the department closes
        // and show again before being tapped.
        tap(tree, "研发部");
        waitUntil(() -> shown(tree).contains("李娜"));
        tap(tree, "研发部");
        assertFalse(shown(tree).contains("李娜"));
        tap(tree, "研发部");
        tap(tree, "李娜");
        // The detail screen starts only after the member's data arrives, so the test waits for a
        // started activity.
        waitUntil(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        Activity detail = startNext();
        assertEquals("李娜", ((TextView) detail.findViewById(R.id.contact_detail_name)).getText().toString());
        assertEquals("13800000002", ((TextView) detail.findViewById(R.id.contact_detail_mobile)).getText().toString());
        detail.findViewById(R.id.contact_detail_mobile_call).performClick();
        // The call button starts a dial intent whose data is the tel: URI of the shown mobile
        // number.
        assertEquals("tel:13800000002", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDirectoryReplyChangesTheShownRowsOnlyOnTheMainThread() throws Exception {
        MainActivity main = contactsTab("carol");
        ListView tree = (ListView) main.findViewById(R.id.conterpriseContacts);
        waitUntil(() -> shown(tree).contains("星河科技"));
        CompanyContactFragment company = (CompanyContactFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabcontact_content);
        List<TreeNode> rows = company.adapter.visibleList;
        // A success reply with a null body is handed in directly, standing as the department
        // load's reply for the first visible node.
        new ContactListCallback(company, rows.get(0)).onSuccess(null); // the reply of the department's load
        Thread.sleep(500);
        // The adapter must still hold the very same list object until the main looper runs the
        // posted update.
        assertSame(rows, company.adapter.visibleList); // the list being drawn is not swapped under the main thread
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the top company node is still shown.
        assertTrue(shown(tree).contains("星河科技"));
    }

    @Test
    public void detailOfAnAccountMissingLocallyCloses() {
        login("carol");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetail.class).putExtra("account", "nobody");
        // The account is not in the local store, so the detail screen finishes during setup.
        assertTrue(Robolectric.buildActivity(ContactDetail.class, intent).setup().get().isFinishing());
    }

    /** Hands the reply to the response handler class (named, of the package) built with owner and callback. */
    static String failureOf(String handler, Object owner, String reply) throws Exception {
        // A one-slot array lets the anonymous callback record "code message"; it stays null if
        // onFailed is never called.
        String[] failed = {null};
        Callback<Object> callback = new Callback<Object>() {
            @Override
            public void onFailed(int code, String errorMsg) {
                failed[0] = code + " " + errorMsg;
            }

            @Override
            public void onSuccess(Object o) {
            }
        };
        // Takes the first declared constructor and passes (owner, callback), the order every
        // handler named by the tests takes.
        Constructor<?> make = Class.forName(handler).getDeclaredConstructors()[0];
        make.setAccessible(true);
        ((HttpClient2.ResponseCallback) make.newInstance(owner, callback)).onResponse(reply, 0, null);
        // The response is given with code 0 and a null third argument; null comes back when the
        // handler called no failure.
        return failed[0];
    }

    @Test
    public void aReplyThatDoesNotParseIsReportedAsAFailure() throws Exception {
        ContactHttpClient contacts = ContactHttpClient.getInstance();
        // A friend entry lacking a gender, sent encrypted, must be reported as a failure, not just
        // skipped.
        String friendWithoutGender = "{\"msgCode\":200,\"body\":{\"friends\":[{\"account\":\"bob\",\"name\":\"王芳\"}]}}";
        assertNotNull(failureOf("com.ixvelor.sfim.contact.http.FriendsCallback", contacts, CryptoUtil.encrypt(friendWithoutGender)));
        // The three other cases are: a plain reply with msgCode 400, an encrypted 200 with no
        // body, and an encrypted 201 with a message.
        assertNotNull(failureOf("com.ixvelor.sfim.contact.http.UserInfoCallback", contacts, "{\"msgCode\":400}"));
        assertNotNull(failureOf("com.ixvelor.sfim.net.BuddiesCallback", BuddyApi.getInstance(), CryptoUtil.encrypt("{\"msgCode\":200}")));
        assertNotNull(failureOf("com.ixvelor.sfim.net.BuddiesCallback", BuddyApi.getInstance(),
                CryptoUtil.encrypt("{\"msgCode\":201,\"msgString\":\"账号不存在\"}")));
    }

    /** Switches to "my contacts" and returns the friends' accounts its list shows (the function row as "*badge"). */
    static List<String> myContacts(MainActivity main) {
        ((RadioGroup) main.findViewById(R.id.tabcontact_radiogroup)).check(R.id.tabcontact_companycontact);
        ((RadioGroup) main.findViewById(R.id.tabcontact_radiogroup)).check(R.id.tabcontact_mycontact);
        // Checking the company tab first makes the second check a real change, so the "my
        // contacts" fragment is shown afresh; 700 ms lets its list load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        MyContactFragment mine = (MyContactFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabcontact_content);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < mine.contactAdapter.getCount(); i++) {
            Object item = mine.contactAdapter.getItem(i);
            // Friends are listed by account. The new-friend row appears as "*" plus its badge text
            // when the badge is visible, so "*1" means one pending request. Other rows are left
            // out.
            if (item instanceof ContactViewData) {
                rows.add(((ContactViewData) item).contact.getAccount());
            } else if (item == MyContactFragment.NewFriendItem.INSTANCE) {
                TextView badge = (TextView) mine.contactAdapter.getView(i, null, mine.listView.listView).findViewById(R.id.tab_new_msg_label);
                rows.add("*" + (badge.getVisibility() == TextView.VISIBLE ? badge.getText() : ""));
            }
        }
        return rows;
    }

    static void tapRow(MainActivity main, Object match) {
        MyContactFragment mine = (MyContactFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabcontact_content);
        for (int i = 0; i < mine.contactAdapter.getCount(); i++) {
            Object item = mine.contactAdapter.getItem(i);
            // match is either the new-friend singleton, found by identity, or an account string
            // compared with each friend's account.
            if (item == match || item instanceof ContactViewData && ((ContactViewData) item).contact.getAccount().equals(match)) {
                // The list is clicked at the adapter index plus one, the position that adapter
                // item takes in this list.
                mine.listView.listView.performItemClick(null, i + 1, i + 1);
                return;
            }
        }
        throw new AssertionError(match + " not listed");
    }

    @Test
    public void friendRequestIsCountedAgreedAndDeleted() {
        MainActivity dave = contactsTab("dave");
        dave.findViewById(R.id.tabcontact_search).performClick();
        Activity search = startNext();
        ((EditText) search.findViewById(R.id.sv)).setText("frank");
        search.findViewById(R.id.search_load_more).performClick();
        ListView results = (ListView) search.findViewById(R.id.lv);
        // More than one result row must be present before the first result is opened.
        waitUntil(() -> results.getAdapter().getCount() > 1);
        results.performItemClick(null, 0, 0);
        Activity detail = startNext();
        detail.findViewById(R.id.contact_detail_add_friend).performClick();
        // The request is sent once the success toast for the friend request appears.
        waitUntil(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));

        MainActivity frank = showContactsTab(switchTo(dave, "frank"));
        // After switching to the recipient, 1.1 s of looper time lets the tab's delayed work run
        // before the pending count is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitUntil(() -> UserService.getUserApply() == 1);
        assertTrue(myContacts(frank).contains("*1"));
        tapRow(frank, MyContactFragment.NewFriendItem.INSTANCE);
        XcAddBuddyNotificationActivity requests = (XcAddBuddyNotificationActivity) startNext();
        waitUntil(() -> requests.notifications.size() == 1);
        assertEquals("dave", requests.notifications.get(0).account);
        // The request is agreed to directly through onAgree. It leaves the list once it is
        // handled, and the requester then shows in "my contacts".
        requests.onAgree(requests.notifications.get(0));
        waitUntil(() -> requests.notifications.isEmpty());
        assertTrue(myContacts(frank).contains("dave"));

        MainActivity me = showContactsTab(switchTo(frank, "dave"));
        // Back as the requester, the friend cache must hold the recipient before the list is read.
        waitUntil(() -> FriendCache.getInstance().getFriend("frank") != null);
        assertTrue(myContacts(me).contains("frank"));
        tapRow(me, "frank");
        Activity friend = startNext();
        assertEquals("学习中", ((TextView) friend.findViewById(R.id.contact_detail_singature)).getText().toString());
        // Deleting the friend closes the detail screen, and the friend is gone from the list.
        friend.findViewById(R.id.contact_detail_delete_friend).performClick();
        waitUntil(friend::isFinishing);
        assertFalse(myContacts(me).contains("frank"));

        MainActivity former = showContactsTab(switchTo(me, "frank"));
        // From the deleted side, the cached relation stops being 1 once the deletion is seen, and
        // the list then leaves the requester out.
        waitUntil(() -> FriendCache.getInstance().getFriend("dave").relation != 1);
        assertFalse(myContacts(former).contains("dave"));
    }

    static int applyReceivers() {
        // Counts the receivers registered for the apply action; a steady count means no extra
        // listener was added.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("COM.SFIM.PUNINFO.USERAPPLY")).size();
    }

    /** Pulls the "my contacts" list down, as a finger does, and lets the reload finish. */
    static void pullDown(MyContactFragment mine) {
        long now = SystemClock.uptimeMillis();
        // A drag 390 px down, from y 10 to y 400 within 100 ms, is taken as a pull to refresh; 700
        // ms lets the reload finish.
        mine.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        mine.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void theNewFriendRowListensOnceHoweverOftenTheListIsReloaded() {
        MainActivity main = contactsTab("dave");
        myContacts(main);
        MyContactFragment mine = (MyContactFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabcontact_content);
        // The first pull sets the baseline after the list's own first load, and two more pulls
        // must not add a receiver.
        pullDown(mine);
        int listening = applyReceivers();
        pullDown(mine);
        pullDown(mine);
        assertEquals(listening, applyReceivers());
    }

    static List<String> found(ListView results) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            // Only UserInfo items are names; other rows of the results adapter are skipped.
            if (results.getAdapter().getItem(i) instanceof UserInfo) {
                names.add(((UserInfo) results.getAdapter().getItem(i)).name);
            }
        }
        return names;
    }

    @Test
    public void searchFindsLocallyThenOnTheServerAndNothingForAnEmptyQuery() {
        MainActivity erin = contactsTab("erin");
        ListView tree = (ListView) erin.findViewById(R.id.conterpriseContacts);
        waitUntil(() -> shown(tree).contains("星河科技"));
        // The company node is expanded first, so its members are loaded for the local search.
        tap(tree, "星河科技");
        waitUntil(() -> shown(tree).contains("陈静"));
        erin.findViewById(R.id.tabcontact_search).performClick();
        Activity search = startNext();
        EditText query = (EditText) search.findViewById(R.id.sv);
        ListView results = (ListView) search.findViewById(R.id.lv);

        query.setText("陈静");
        assertEquals(Arrays.asList("陈静"), found(results));
        // A name absent from the loaded directory finds nothing locally until load-more asks the
        // server.
        query.setText("王芳");
        assertEquals(0, found(results).size());
        search.findViewById(R.id.search_load_more).performClick();
        waitUntil(() -> found(results).equals(Arrays.asList("王芳")));

        query.setText("");
        // An empty query clears the results and hides the list; load-more then only shows the
        // no-more-results toast.
        assertEquals(0, found(results).size());
        assertEquals(View.INVISIBLE, results.getVisibility());
        search.findViewById(R.id.search_load_more).performClick();
        waitUntil(() -> "没有获取到更多信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
