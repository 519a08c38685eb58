/*
 * Lets the user pick contacts for a group from local favorites and coworkers or from keyword
 * search results, and returns the chosen accounts to the caller. loadContacts and
 * onQueryTextChange fill allMembers, then setupContactList sorts them by pinyin into
 * displayMembers with one-letter header rows. List taps toggle UserInfo.selected and change
 * selectedAdapter.items, and refreshSelection then updates the confirm button and the selected
 * grid. The confirm button checks the Option's min and max counts before finishing.
 */
package com.ixvelor.sfim.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.contact_selector.activity.ContactSelectActivity;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.search.net.BuddySearchClient;
import com.ixvelor.sfim.team.PinyinUtil;
import com.ixvelor.sfim.team.adapter.GroupContactAdapter;
import com.ixvelor.sfim.team.adapter.SelectAreaAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Contact picker for group members. The list interleaves one-letter header rows with members, and
 * a trailing null in selectedAdapter.items acts as a placeholder cell.
 */
public class SelectGroupMember extends TActionBarActivity implements SearchView.OnQueryTextListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Letters of the side index bar; their count also divides the bar's measured height into row
	 * heights.
	 */
	String[] sideBarLetters = new String[] { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Maps a side-bar letter to the position of its header row in displayMembers, rebuilt by each
	 * setupContactList.
	 */
	HashMap<String, Integer> letterIndex;
	
	
	int sideBarItemHeight;
	
    /**
     * Set once the side bar holds its letter views, so later focus changes do not add them again.
     */
    private boolean sideBarReady = false;
    LinearLayout sideBar;
    TextView tipView;
    
    ListView contactList;
    GroupContactAdapter adapter;
    View loadMoreView;
    
    SelectAreaAdapter selectedAdapter;
    ContactSelectActivity.Option selectOptions;
    
    /**
     * Null until loadContacts first runs; after that the same list is cleared and refilled.
     */
    List<UserInfo> allMembers = null;
    /**
     * Rows for the contact adapter: header UserInfo objects built from one letter, mixed with
     * member objects.
     */
    List<UserInfo> displayMembers = new ArrayList<UserInfo>();
    
    private RelativeLayout ctrlLayout;
    HorizontalScrollView selectedArea;
    private GridView selectedGrid;
    private Button selectButton;
    private SearchView searchView;

    private ContactDao contactDao = AppDataManager.getInstance().contactDao;
    private List<String> excludedIds = null;

    /**
     * Last query that passed the pattern check in onQueryTextChange; searchOnline sends it for the
     * online search.
     */
    String searchKeyword;
    boolean searchDone = false;

    /**
     * One is subtracted to leave out the single trailing null placeholder kept in
     * selectedAdapter.items. A count of 3 (two contacts plus the null) shows "(2)", and a count of zero
     * or below shows "(0)".
     */
    private String buildButtonText(int count) {
        return getString(R.string.ok) + " (" + (count <= 0 ? 0 : count - 1) + ")";
    }

    /**
     * Builds the sectioned list. Each member's pinyin initial goes into a TreeSet, which keeps one
     * copy per letter; those letters and every member's full pinyin share one array, and a
     * case-insensitive sort puts each letter just before the names that start with it, e.g. "W",
     * "wang", "wu". fillDisplayList then turns these strings into rows.
     */
    final void setupContactList() {
    	TreeSet<String> showSet = new TreeSet<String>();
    	for(UserInfo u : allMembers) {
    		// Each name must give a non-empty initials string, since substring(0, 1) needs one
    		// character.
    		showSet.add(PinyinUtil.toPinyinInitials(u.name).substring(0, 1));
    	}
    	// One slot per distinct initial plus one per member; letters fill the front and pinyin
    	// strings are copied in after them at offset showSet.size().
    	String[] indexes = new String[allMembers.size() + showSet.size()];
    	Iterator<String> iter = showSet.iterator();
    	int i = 0;
    	while(iter.hasNext()) {
    		indexes[i] = iter.next();
    		i++;
    	}
    	String[] usernames = new String[allMembers.size()];
    	for(int m = 0; m < allMembers.size(); m++) {
            // The pinyin is stored on the member so fillDisplayList can match sorted strings back
            // to members.
            allMembers.get(m).pinyin = PinyinUtil.toPinyin(allMembers.get(m).name.toString());
            usernames[m] = PinyinUtil.toPinyin(allMembers.get(m).name.toString());
    	}
    	
    	System.arraycopy(usernames, 0, indexes, showSet.size(), usernames.length);
    	
    	Arrays.sort(indexes, String.CASE_INSENSITIVE_ORDER);
    	
    	fillDisplayList(indexes);
    	
    	// Only letters equal, case included, to a header row's name get an entry; if several rows
    	// match, the last position wins.
    	letterIndex = new HashMap<String, Integer>();
    	for(int k = 0; k < sideBarLetters.length; k++) {
    		for(int j = 0; j <displayMembers.size(); j++) {
    			if(displayMembers.get(j).name.equals(sideBarLetters[k])) {
    				letterIndex.put(sideBarLetters[k], j);
    			}
    		}
    	}
    	
    	adapter = new GroupContactAdapter(this, displayMembers);
        contactList.setAdapter(adapter);
        contactList.setOnItemClickListener(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        setContentView(R.layout.activity_addgroupmember);
        
        sideBar = (LinearLayout) findViewById(R.id.layout);
        sideBar.setBackgroundColor(Color.parseColor("#00ffffff"));
        
        contactList = (ListView) findViewById(R.id.listView);
        
        
        tipView = (TextView) findViewById(R.id.tv);
        tipView.setVisibility(View.GONE);

        Intent intent = getIntent();
        // The Option extra is required; its fields are read right below.
        selectOptions = (ContactSelectActivity.Option) intent.getSerializableExtra("EXTRA_DATA");
        
        // Default tips are built from the limits when the caller gave none, e.g. maxSelectNum 10
        // gives "最多选择10人".
        if (TextUtils.isEmpty(selectOptions.maxSelectedTip)) {
            selectOptions.maxSelectedTip = "最多选择" + selectOptions.maxSelectNum + "人";
        }

        if (TextUtils.isEmpty(selectOptions.minSelectedTip)) {
            selectOptions.minSelectedTip = "至少选择" + selectOptions.minSelectNum + "人";
        }

        setTitle(selectOptions.title);
        
        selectedAdapter = new SelectAreaAdapter(this);
        
        selectButton = (Button) findViewById(R.id.btnSelect);
        selectButton.setEnabled(false);
        selectButton.setOnClickListener(this);

        ctrlLayout = (RelativeLayout) findViewById(R.id.rlCtrl);
        selectedArea = (HorizontalScrollView) findViewById(R.id.contact_select_area);

        ctrlLayout.setVisibility(View.VISIBLE);
        selectedArea.setVisibility(View.VISIBLE);

        selectButton.setVisibility(View.VISIBLE);
        selectButton.setText(buildButtonText(0));
        
        selectedGrid = (GridView) findViewById(R.id.contact_select_area_grid);
        selectedGrid.setAdapter(selectedAdapter);
        updateSelectedGrid();
        selectedGrid.setOnItemClickListener(new SelectMemberItemClickListener(this));
        
        // Runs last, after every view that setupContactList and the selection code use has been
        // bound.
        loadContacts();
    }
    
    /**
     * Starts the picker with request code 1; the context must be an Activity, since it is cast to
     * one to receive the result.
     */
    public static void start(Context context, ContactSelectActivity.Option option) {
    	Intent intent = new Intent();
    	intent.putExtra("EXTRA_DATA", option);
    	intent.setClass(context, SelectGroupMember.class);
    	((Activity) context).startActivityForResult(intent, 1);
    }
    
    /**
     * A one-character string becomes a header row; a longer one adds each member whose stored
     * pinyin equals it. Two members with the same pinyin put that string in the array twice, and
     * each copy matches both, so the contains check stops the second pass from adding them again.
     */
    private void fillDisplayList(String[] sortedEntries) {
    	for(int m = 0; m < sortedEntries.length; m++) {
    		if(sortedEntries[m].length() != 1) {
    			for(int q = 0; q < allMembers.size(); q++) {
	    			if(sortedEntries[m].equals(allMembers.get(q).pinyin)) {
	    				if(!displayMembers.contains(allMembers.get(q))) {
	    					displayMembers.add(allMembers.get(q));
	    				}
	    			}
    			}
    		} else {
    			displayMembers.add(new UserInfo(sortedEntries[m]));
    		}
    	}
    }
    
    /**
     * Shows the min or max message and returns false, which the caller stores in its validated
     * flag.
     */
    private boolean showLimitToast(boolean min) {
        if (min) {
            Toast.makeText(this, "至少选择" + selectOptions.minSelectNum + "人", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "最多选择" + selectOptions.maxSelectNum + "人", Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    /**
     * Lays the selection out as one row, one column per adapter item at 46dp each; e.g. 3 items at
     * density 2.0 give 92px cells and a 276px-wide grid. The scroll is posted so it runs on a
     * later message-loop pass, after this layout change.
     */
    private void updateSelectedGrid() {
        int cellSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics()));
        ViewGroup.LayoutParams params = selectedGrid.getLayoutParams();

        params.width = selectedAdapter.getCount() * cellSize;
        params.height = cellSize;

        selectedGrid.setLayoutParams(params);
        selectedGrid.setNumColumns(selectedAdapter.getCount());

        try {
            new Handler().post(new ScrollRunnable(this, params.width, params.height));
        } catch (Exception e) {
            e.printStackTrace();
        }

        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * The count includes the trailing null placeholder, so count > 1 means at least one real
     * contact is selected.
     */
    final void refreshSelection() {
        adapter.notifyDataSetChanged();

        int count = selectedAdapter.getCount();
        selectButton.setEnabled(count > 1);
        selectButton.setText(buildButtonText(count));

        updateSelectedGrid();
    }

    /**
     * Refills allMembers from local favorites and coworkers, skipping the current user, accounts
     * the caller excluded and duplicates, then rebuilds the list.
     */
    private void loadContacts() {
        if (allMembers == null) {
        	allMembers = new ArrayList<UserInfo>();
        } else {
            allMembers.clear();
            // Cleared as well because fillDisplayList only appends.
            displayMembers.clear();
        }

        List<UserInfo> contacts = contactDao.listFavoritesAndCoworkers();
        for (UserInfo contact : contacts) {
            if (!contact.account.equals(UserService.getCurrentUser().account) && !selectOptions.excludedAccounts.contains(contact.account)
                    && !allMembers.contains(contact)) {
                allMembers.add(contact);
            }
        }

        setupContactList();
    }

    /**
     * 按当前关键字在线搜索更多联系人
     */
    static void searchOnline(SelectGroupMember activity) {
        String account = UserService.getCurrentUser().account;
        BuddySearchClient.getInstance().searchBuddies(account, activity.searchKeyword, new MemberQueryCallback(activity));
        // The load-more footer is removed once the request is sent, so it cannot start a second
        // online search for this keyword.
        activity.searchDone = true;
        activity.contactList.removeFooterView(activity.loadMoreView);
    }

    /**
     * Only the confirm button is handled. E.g. with min 1 and max 5, six selected contacts show
     * the max toast and the screen stays open; three return their accounts as RESULT_DATA with
     * RESULT_OK.
     */
    @Override
    public void onClick(View v) {
        boolean validated = true;

        switch (v.getId()) {
			case R.id.btnSelect:
	            List<UserInfo> users = selectedAdapter.getContacts();
	            int selectCount = users.size();
	            if (selectOptions.minSelectNum > selectCount) {
	                validated = showLimitToast(true);
	            } else if (selectOptions.maxSelectNum < selectCount) {
	                validated = showLimitToast(false);
	            }
	    		
	            if (validated) {
	                
	                ArrayList<String> accounts = new ArrayList<String>();
	                for (UserInfo user : users) {
	                    accounts.add(user.account);
	                }
	                
	                Intent intent = new Intent();
	                intent.putStringArrayListExtra("RESULT_DATA", accounts);
	                setResult(Activity.RESULT_OK, intent);
	                finish();
	            }
	        break;
		}
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.contacts_search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchExpandListener(this));

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // The search view stays hidden unless the Option asks for it.
        searchView.setVisibility(selectOptions.searchVisible ? View.VISIBLE : View.GONE);
        searchView.setOnQueryTextListener(this); 
    	
    	return true;
    }

	/**
	 * Searches locally only for five or more digits, two or more Latin letters, CJK ideographs, or
	 * digits and letters in either order; e.g. "1234" or "a" leave the list as it is, while "ab"
	 * or "12ab" search. The load-more footer is then offered for an online search.
	 */
	@Override
	public boolean onQueryTextChange(String query) {
        if (loadMoreView == null) {
            loadMoreView = getLayoutInflater().inflate(R.layout.search_loadmore_item, null, false);
            Button btn = (Button) loadMoreView.findViewById(R.id.search_load_more);
            btn.setOnClickListener(new SelectGroupMemberClickListener(this));
        }

        try {
            if (query.matches("[0-9]{5,}") || query.matches("[a-zA-Z]{2,}") || query.matches("[\u4E00-\u9FA5]+")
                    || query.matches("[0-9]+[A-Za-z]+") || query.matches("[A-Za-z]+[0-9]+")) {
                try {
                    searchKeyword = query;

                    // Search results replace the previous rows in both lists.
                    allMembers.clear();
                    displayMembers.clear();
                    List<UserInfo> contacts = contactDao.search(query);
                    for (UserInfo contact : contacts) {
                        if (!contact.account.equals(UserService.getCurrentUser().account) && !selectOptions.excludedAccounts.contains(contact.account)
                                && !allMembers.contains(contact)) {
                            // Search returns fresh objects, so the selected flag is copied from
                            // selectedAdapter by account.
                            for (UserInfo user : selectedAdapter.getContacts()) {
                                if (user.account.equals(contact.account)) {
                                	contact.selected = true;
                                }
                            }

                            allMembers.add(contact);
                        }
                    }
                    setupContactList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Removing before adding keeps a single footer when several queries match in a
                // row.
                contactList.removeFooterView(loadMoreView);
                contactList.addFooterView(loadMoreView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            contactList.removeFooterView(loadMoreView);
        }
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
	
    /**
     * Fills the side bar on the first focus change, once its height is measured; e.g. a 540px bar
     * over 27 letters gives 20px rows.
     */
    @Override
    public void onWindowFocusChanged (boolean hasFocus) {       
        if (!sideBarReady) {
        	sideBarItemHeight = sideBar.getMeasuredHeight() / sideBarLetters.length;
        	
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 
                    sideBarItemHeight);
        	
        	for(int m = 0; m < sideBarLetters.length; m++) {
        		TextView tv = new TextView(SelectGroupMember.this);
        		tv.setLayoutParams(params);
        		tv.setText(sideBarLetters[m]);
        		tv.setPadding(10, 0, 10, 0);
        		sideBar.addView(tv);
        		sideBar.setOnTouchListener(new IndexBarTouchListener(this));
        	}
        	
        	sideBarReady = true;
        }
	}
    
	/**
	 * Toggles the tapped row. Deselecting removes every selectedAdapter entry with that account;
	 * selecting works only while fewer than maxSelectNum contacts are chosen, and appends the
	 * contact before a fresh trailing null.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        UserInfo contact = displayMembers.get(position);
        if (contact != null) {
            if (contact.selected) {
            	contact.selected = false;
                // Removing and reinserting the same object keeps the row at its position.
                displayMembers.remove(position);
                displayMembers.add(position, contact);

                if (contact != null) {
                    Iterator<UserInfo> iter = selectedAdapter.items.iterator();
                    while (iter.hasNext()) {
                        UserInfo selected = iter.next();
                        if (selected != null && selected.account.equals(contact.account)) {
                            iter.remove();
                        }
                    }
                }
            } else {
                if (selectedAdapter.getContacts().size() < selectOptions.maxSelectNum) {
                    contact.selected = true;
                    displayMembers.remove(position);
                    displayMembers.add(position, contact);

                    // 列表末尾的 null 为占位项，添加前先移除，添加后再补上
                    if (selectedAdapter.items.size() > 0
                            && selectedAdapter.items.get(selectedAdapter.items.size() - 1) == null) {
                        selectedAdapter.items.remove(selectedAdapter.items.size() - 1);
                    }
                    selectedAdapter.items.add(contact);
                    selectedAdapter.items.add(null);
                } else {
                    Toast.makeText(this, "最多选择" + selectOptions.maxSelectNum + "人", Toast.LENGTH_SHORT).show();
                }
            }

            refreshSelection();

            adapter.notifyDataSetChanged();
        }
	}
    
    /**
     * Expects a contact list as its first parameter and adds each contact to FriendCache, copying
     * kind and state from the local buddy record when one exists and setting both to 3 otherwise.
     */
    final class SaveContactsTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            List<UserInfo> contacts = (List<UserInfo>) params[0];

            for (UserInfo contact : contacts) {
                UserInfo localContact = AppDataManager.getInstance().contactDao.findBuddyByAccount(contact.account);
                if (localContact == null) {
                    contact.state = 3;
                    contact.kind = 3;

                    FriendCache.getInstance().addFriend(contact);
                } else {
                    contact.kind = localContact.kind;
                    contact.state = localContact.state;

                    FriendCache.getInstance().addFriend(contact);
                }
            }

            return null;
        }
    }
}
