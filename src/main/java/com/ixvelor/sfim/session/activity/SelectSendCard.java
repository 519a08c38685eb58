/*
 * Contact picker that returns one chosen contact to its caller as an activity result. On create it
 * loads favorites and coworkers and leaves out the current user. It then builds a list that groups
 * contacts under single-letter headers by pinyin. Search text of certain shapes replaces the list
 * with repository search results and rebuilds it the same way. A side index bar of 27 letters is
 * laid out the first time the window gains focus, when its height is known.
 */
package com.ixvelor.sfim.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.session.adapter.ContactSelectAdapter;
import com.ixvelor.sfim.team.PinyinUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class SelectSendCard extends TActionBarActivity implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener{

	private SearchView searchView;

	/**
	 * Side index bar entries from top to bottom: an up arrow followed by A to Z, 27 rows in all.
	 * The bar's height is split evenly among them.
	 */
	String[] indexLetters = { "↑", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	private ContactSelectAdapter adapter;
	/**
	 * Last query whose shape triggered a search.
	 */
	private String queryText;
	/**
	 * Source contacts for the list; rebuilt on create and on each matching search.
	 */
	private List<UserInfo> contacts = null;

	/**
	 * Rows the adapter shows: letter headers, which are UserInfo objects carrying only a name,
	 * mixed with contacts. The list is filled in place, so callers clear it before rebuilding.
	 */
	private List<UserInfo> displayedContacts = new ArrayList<UserInfo>();
	/**
	 * 联系人列表
	 */
	ListView contactList;
	/**
	 * 侧边索引栏的父布局
	 */
	LinearLayout indexLayout;
	/**
	 * 侧边索引栏是否已初始化
	 */
	private boolean sideBarReady = false;
	/**
	 * 侧边索引栏中每个索引项的高度
	 */
	int sideBarItemHeight;
	/**
	 * 提示文本视图
	 */
	TextView emptyTipView;
	/**
	 * 通讯录存储
	 */
	private ContactDao contactRepo = AppDataManager.getInstance().contactDao;

	/**
	 * Maps an index letter to the row of its header in displayedContacts; letters with no header
	 * get no entry. It is recreated on every rebuild.
	 */
	HashMap<String, Integer> letterPositions;

	
	private List<String> keywordList = null;
	
	/**
	 * 创建联系人列表
	 */
	private void buildContactList() {
		// get whole sorted keys
		TreeSet<String> letters = new TreeSet<String>();
		// The set removes duplicates and keeps the initials in sorted order.
		for (UserInfo contact : contacts) {
			letters.add(PinyinUtil.toPinyinInitials(contact.name).substring(0, 1));
		}

		// One-character initials are mixed with full pinyin names and sorted case-insensitively. A
		// prefix sorts before any longer string that starts with it, so each initial lands ahead
		// of the names it begins, e.g. "Z", "zhangsan", "zhaoliu".
		String[] sortedKeys = new String[contacts.size() + letters.size()];
		int index = 0;
		// letters
		for (String letter : letters) {
			sortedKeys[index] = letter;
			index += 1;
		}
		
		String[] pinyinNames = new String[contacts.size()];
		for(int i = 0; i < contacts.size(); i++) {
			// Each contact's pinyin field must be set here before fillContactList runs, because it
			// matches sort keys back to contacts through this field.
			contacts.get(i).pinyin = PinyinUtil.toPinyin(contacts.get(i).name.toString());			
			pinyinNames[i] = PinyinUtil.toPinyin(contacts.get(i).name.toString());	
		}
		System.arraycopy(pinyinNames, 0, sortedKeys, letters.size(), pinyinNames.length);

		// sort
		Arrays.sort(sortedKeys, String.CASE_INSENSITIVE_ORDER);

		// Header rows must exist in displayedContacts before their positions are looked up below.
		fillContactList(sortedKeys);
		letterPositions = new HashMap<String, Integer>();
		// A header row's name is the initial itself, so a position is recorded only for index
		// letters that equal an initial character for character.
		for (int i = 0; i < indexLetters.length; i++) {
			for (int j = 0; j < displayedContacts.size(); j++) {
				if (displayedContacts.get(j).name.equals(indexLetters[i])) {
					letterPositions.put(indexLetters[i], j);
				}
			}
		}
		// A new adapter is attached over the same displayedContacts list on every rebuild.
		adapter = new ContactSelectAdapter(this, displayedContacts);
		contactList.setAdapter(adapter);
		contactList.setOnItemClickListener(this);
	}


	/**
	 * The context must be an Activity, since it is cast to start this picker for result with
	 * request code 4101. The chosen contact comes back to that activity's onActivityResult.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SelectSendCard.class);
		((Activity) context).startActivityForResult(intent, 4101);
	}

	/**
	 * Turns sorted keys into rows. A one-character key becomes a header, and any other key adds
	 * every contact whose pinyin equals it. A key equal to the one before it is skipped, so two
	 * contacts sharing the pinyin "lina" are each added once rather than twice.
	 */
	private void fillContactList(String[] sortedKeys) {
		int size = sortedKeys.length;
		for (int i = 0; i < size; i++) {
			if (sortedKeys[i].length() == 1) {
				UserInfo header = new UserInfo();
				header.name = sortedKeys[i];
				displayedContacts.add(header);
			} else if (i == 0 || !sortedKeys[i].equals(sortedKeys[i - 1])) {
				for(int j=0; j<contacts.size(); j++){
					if(sortedKeys[i].equals(contacts.get(j).pinyin)){
						displayedContacts.add(contacts.get(j));
					}
				}
				
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.select_contact);
		setContentView(R.layout.activity_sendcard);
		indexLayout = (LinearLayout) findViewById(R.id.layout);
		indexLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
		contactList = (ListView) findViewById(R.id.listView);
		emptyTipView = (TextView) findViewById(R.id.tv);
		emptyTipView.setVisibility(View.GONE);
		// contacts is null on a fresh instance; otherwise both lists are cleared so the rebuild
		// does not append to old rows.
		if(contacts == null){
			contacts = new ArrayList<>();
		}else{
			contacts.clear();
			displayedContacts.clear();
		}
		List<UserInfo> initList =contactRepo.listFavoritesAndCoworkers();
		for(UserInfo item:initList){
			// The current user is left out, and contains() drops entries already added, relying on
			// UserInfo equality.
			if(!item.account.equals(UserService.getCurrentUser().account)){
				if(!contacts.contains(item)){
					contacts.add(item);
				}
			}
		}
		buildContactList();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.contacts_search_menu, menu);

		MenuItem item = menu.findItem(R.id.action_search);
		MenuItemCompat.setOnActionExpandListener(item,
				new SearchCollapseListener(this));

		searchView = (SearchView) MenuItemCompat.getActionView(item);
		// The search view starts hidden.
		searchView.setVisibility(View.GONE);
		searchView.setOnQueryTextListener(this);
		return true;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any row, including a letter header, is returned as the "data" extra with RESULT_OK, and
		// then the picker closes.
		UserInfo record = displayedContacts.get(position);
		if (record != null) {
			Intent intent = new Intent();
			intent.putExtra("data", record);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Only five query shapes trigger a search: five or more digits, two or more letters, one
		// or more CJK characters from U+4E00 to U+9FA5, digits then letters, or letters then
		// digits. Each branch does the same rebuild. Other input such as "1234", "a" or "a1b"
		// leaves the current list as it is. Unlike onCreate, search results are not deduplicated.
		if(query.matches("[0-9]{5,}")){
			queryText = query;
			contacts.clear();
			displayedContacts.clear();
			List<UserInfo> initList =contactRepo.search(query);
			for(UserInfo item:initList){
				if(!item.account.equals(UserService.getCurrentUser().account)){
					contacts.add(item);
				}
			}
			buildContactList();
		}else if(query.matches("[a-zA-Z]{2,}")){
			queryText = query;
			contacts.clear();
			displayedContacts.clear();
			List<UserInfo> initList =contactRepo.search(query);
			for(UserInfo item:initList){
				if(!item.account.equals(UserService.getCurrentUser().account)){
					contacts.add(item);
				}
			}
			buildContactList();
		}else if(query.matches("[\u4E00-\u9FA5]+")){
			queryText = query;
			contacts.clear();
			displayedContacts.clear();
			List<UserInfo> initList =contactRepo.search(query);
			for(UserInfo item:initList){
				if(!item.account.equals(UserService.getCurrentUser().account)){
					contacts.add(item);
				}
			}
			buildContactList();
		}else if(query.matches("[0-9]+[A-Za-z]+")){
			queryText = query;
			contacts.clear();
			displayedContacts.clear();
			List<UserInfo> initList =contactRepo.search(query);
			for(UserInfo item:initList){
				if(!item.account.equals(UserService.getCurrentUser().account)){
					contacts.add(item);
				}
			}
			buildContactList();
		}else if(query.matches("[A-Za-z]+[0-9]+")){
			queryText = query;
			contacts.clear();
			displayedContacts.clear();
			List<UserInfo> initList =contactRepo.search(query);
			for(UserInfo item:initList){
				if(!item.account.equals(UserService.getCurrentUser().account)){
					contacts.add(item);
				}
			}
			buildContactList();
		}
		// The change is always reported as handled.
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// init the indexbar
		if (!sideBarReady) {
			final int height = indexLayout.getMeasuredHeight();

			sideBarItemHeight = height / indexLetters.length;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, sideBarItemHeight);
			for (int i = 0; i < indexLetters.length; i++) {
				TextView indexItem = new TextView(this);
				indexItem.setLayoutParams(params);
				indexItem.setText(indexLetters[i]);
				indexItem.setPadding(10, 0, 10, 0);
				indexLayout.addView(indexItem);
				indexLayout.setOnTouchListener(new IndexBarTouchListener(this));
			}

			sideBarReady = true;
		}
	}
}
