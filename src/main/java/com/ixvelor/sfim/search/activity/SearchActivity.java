/*
 * Hosts the buddy search screen: typing runs a local contact search through ContactDao, the
 * load-more footer asks the server instead, and tapping a row opens that contact's detail page.
 * The helper listeners and SearchCallback read and replace this activity's package-private fields
 * directly, so results, adapter.items and footerView are shared state that must stay in step.
 * onCreate must finish wiring the views before any of those listeners can fire.
 */
package com.ixvelor.sfim.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.search.adapter.SearchResultAdapter;
import com.ixvelor.sfim.search.util.SearchInputUtils;
import com.ixvelor.sfim.tabcontact.ContactDetail;

import java.util.ArrayList;
import java.util.List;

/** 好友检索页面 */
public class SearchActivity extends Activity implements
        SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {
    EditText searchInput;
    ListView resultList;

    /** 底部加载更多视图 */
    View footerView;
    private ContactDao contactManager = AppDataManager.getInstance().contactDao;

    /**
     * Backing list for the adapter; searches replace it rather than change it, so every new list
     * must also be assigned to adapter.items.
     */
    List<UserInfo> results = new ArrayList<UserInfo>();
    SearchResultAdapter adapter = null;
    private LinearLayout backLayout;

    private Button loadMoreButton;

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Same gate as QueryTextWatcher: non-empty and at least two characters, or containing a
        // Chinese character.
        if (!TextUtils.isEmpty(searchInput.getText())
                && newText.length() >= 2
                || SearchInputUtils.containsChinese(searchInput.getText().toString())) {
            if (SearchInputUtils.shouldSearch(searchInput.getText().toString())) {
                performSearch(newText);
                footerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                resultList.setVisibility(View.VISIBLE);
            }
        } else {
            results.clear(); // 清除上次查询数据
            adapter.notifyDataSetChanged();
            resultList.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    public final void performSearch(String keyword) {
        // ContactDao.search hands back a list that is assigned as the new results, so the
        // adapter's own reference is updated as well; without that the adapter would keep drawing
        // the old list.
        results = contactManager.search(keyword);
        adapter.items = results;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, ContactDetail.class);
        // Passes the tapped UserInfo to ContactDetail under the extra key "buddy", using the row
        // position as an index into results.
        intent.putExtra("buddy", results.get(position));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // 隐藏标题
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The no-title feature above is requested before this call because Android does not
            // allow window features to be requested once content has been set.
            this.setContentView(R.layout.activity_search);

            searchInput = (EditText) findViewById(R.id.sv);

            resultList = (ListView) findViewById(R.id.lv);
            resultList.setOnItemClickListener(this);

            footerView = getLayoutInflater().inflate(
                    R.layout.search_loadmore_item, null, false);
            loadMoreButton = (Button) footerView.findViewById(R.id.search_load_more);
            // The footer is added before setAdapter below; on older Android versions addFooterView
            // after setAdapter throws.
            resultList.addFooterView(footerView);

            loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));

            backLayout = (LinearLayout) findViewById(R.id.search_back);
            backLayout.setOnClickListener(new BackClickListener(this));
            adapter = new SearchResultAdapter(this, results);
            resultList.setAdapter(adapter);
            resultList.setTextFilterEnabled(true);

            // The watcher is registered last, so it can only fire once the adapter, list and
            // footer exist.
            searchInput.addTextChangedListener(new QueryTextWatcher(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
