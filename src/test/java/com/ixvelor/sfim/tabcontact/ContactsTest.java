package com.ixvelor.sfim.tabcontact;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.contacts.treelist.core.adapter.TreeListViewAdapter;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.main.tab.TabType;
import com.ixvelor.sfim.organization.parser.tree.TreeNode;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppTestBase {

    /** Logs in afresh (a previous test's login stays in AppContext) and opens the contacts tab. */
    static MainActivity contactsTab(String account) {
        AppContext.account = null;
        MainActivity main = login(account);
        main.selectTab(TabType.TABCONTACT);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static List<String> shown(ListView tree) {
        List<String> names = new ArrayList<>();
        TreeListViewAdapter<?> adapter = (TreeListViewAdapter<?>) tree.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView name = (TextView) adapter.getView(i, null, tree).findViewById(
                    adapter.visibleList.get(i).id == -100 ? R.id.commonContact_name : R.id.dept_name);
            names.add(name.getText().toString());
        }
        return names;
    }

    static void tap(ListView tree, String name) {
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
    public void directoryExpandsDepartmentsAndOpensAPersonsDetail() {
        MainActivity main = contactsTab("carol");
        ListView tree = (ListView) main.findViewById(R.id.conterpriseContacts);
        waitUntil(() -> shown(tree).contains("星河科技"));
        if (!shown(tree).contains("研发部")) {
            tap(tree, "星河科技");
        }
        waitUntil(() -> shown(tree).contains("研发部") && shown(tree).contains("陈静"));
        tap(tree, "研发部");
        waitUntil(() -> shown(tree).contains("李娜"));
        tap(tree, "研发部");
        assertFalse(shown(tree).contains("李娜"));
        tap(tree, "研发部");
        tap(tree, "李娜");
        waitUntil(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        Activity detail = startNext();
        assertEquals("李娜", ((TextView) detail.findViewById(R.id.contact_detail_name)).getText().toString());
        assertEquals("13800000002", ((TextView) detail.findViewById(R.id.contact_detail_mobile)).getText().toString());
    }
}
