/*
 * Shows the signed-in user's friends as a pull-to-refresh list with a letter index, headed by a
 * single verification-reminder entry. The adapter is built from a source with one label group and
 * item type 0. View holders are registered for labels (-1), the reminder (0) and contacts (1).
 * onCreateView wires the list, the click, refresh and letter-index helpers and loads the adapter
 * once; every onResume asks ContactHttpClient for friends through MyContactLoadCallback. Tapping
 * the reminder opens the add-buddy notification screen, and tapping a contact opens
 * MyContactDetail with its account.
 */
package com.ixvelor.sfim.tabcontact;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.ui.listview.PullToRefreshListView;
import com.ixvelor.sfim.common.ui.liv.LetterIndexHelper;
import com.ixvelor.sfim.common.ui.liv.LetterIndexView;
import com.ixvelor.sfim.contact.http.ContactHttpClient;
import com.ixvelor.sfim.contact.model.ContactData;
import com.ixvelor.sfim.contact.query.TeamQuery;
import com.ixvelor.sfim.contact.ui.adapter.AdapterItem;
import com.ixvelor.sfim.contact.ui.adapter.ListItemTypes;
import com.ixvelor.sfim.contact.ui.holder.BaseContactItem;
import com.ixvelor.sfim.contact.ui.holder.TeamLabelHolder;
import com.ixvelor.sfim.contact.ui.item.ContactViewData;
import com.ixvelor.sfim.contact.ui.item.TeamItem;
import com.ixvelor.sfim.main.item.ContactItem;

import java.util.ArrayList;
import java.util.List;

public class MyContactFragment extends Fragment {

	/**
	 * Registers one group through addGroup("?", -1, "") and item type 0 for the adapter's source.
	 */
	private static final class FuncContactSource extends ListItemTypes {
		public FuncContactSource() {
			addGroup("?", -1, "");
			addType(0);
		}
	}

	public static final class NewFriendItem extends TeamItem {
		/**
		 * One shared instance stands for the reminder entry. openAddBuddy and the view holder
		 * compare by identity with it, so any other TeamItem, even another NewFriendItem, is
		 * ignored.
		 */
		static final NewFriendItem INSTANCE = new NewFriendItem();

		static void openAddBuddy(Context context, TeamItem contact) {
			if (contact == INSTANCE) {
				XcAddBuddyNotificationActivity.start(context);
			}
		}

		/**
		 * Returns a new mutable list that holds only the shared instance.
		 */
		static List<TeamItem> createFuncItems() {
			final List<TeamItem> list = new ArrayList<TeamItem>();
			list.add(INSTANCE);
			return list;
		}

		@Override
		public final int getItemType() {
			return 0;
		}

		@Override
		public final String getGroup() {
			return null;
		}

		public static final class NewFriendViewHolder extends BaseContactItem {
			private ImageView iconView;
			private TextView titleView;
			private TextView badgeView;
			private UserApplyReceiver applyReceiver;

			/**
			 * The badge shows the pending apply count only when the count is above zero and the
			 * title currently reads the verify_reminder string. A count of 0, or a row showing
			 * other text, hides the badge with GONE so it takes no space.
			 */
			final void updateBadge() {
				final int userApply = UserService.getUserApply();
				if (userApply > 0 && this.titleView.getText().toString().equals(this.context.getString(R.string.verify_reminder))) {
					this.badgeView.setVisibility(View.VISIBLE);
					this.badgeView.setText(String.valueOf(userApply));
				}
				else {
					this.badgeView.setVisibility(View.GONE);
				}
			}

			@Override
			public final View inflate(final LayoutInflater inflater) {
				final View view = inflater.inflate(R.layout.func_contacts_item, null);
				this.iconView = (ImageView)view.findViewById(R.id.imgHead);
				this.titleView = (TextView)view.findViewById(R.id.lblfuncname);
				this.badgeView = (TextView)view.findViewById(R.id.tab_new_msg_label);
				return view;
			}

			@Override
			public final void refresh(final AdapterItem adapter, final int position, final TeamItem item) {
				// Rows bound to anything other than the shared instance are left unchanged.
				if (item == NewFriendItem.INSTANCE) {
					this.titleView.setText(this.context.getString(R.string.verify_reminder));
					this.iconView.setImageResource(R.drawable.icon_verify_remind);
					this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
					this.updateBadge();
					// The receiver is registered once per holder, on the first refresh with the
					// reminder item, for the action in the filter; later refreshes reuse it.
					if (this.applyReceiver == null) {
						final IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction("COM.SFIM.PUNINFO.USERAPPLY");
						this.applyReceiver = new UserApplyReceiver(this);
						this.context.registerReceiver(this.applyReceiver, intentFilter);
					}
				}
			}
		}
	}

	private final class ContactItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
		@Override
		public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			// The list position is one ahead of the adapter index, so position 1 reads adapter
			// item 0.
			final TeamItem teamItem = (TeamItem)MyContactFragment.this.contactAdapter.getItem(position - 1);
			if (teamItem != null) {
				final int type = teamItem.getItemType();
				// Type -1 labels do nothing. Type 0 can only open the add-buddy screen. Type 1 is
				// cast to ContactViewData so its account can be passed under the "accoutId" key.
				if (type != -1) {
					if (type == 0) {
						NewFriendItem.openAddBuddy(MyContactFragment.this.getActivity(), teamItem);
					}
					else if (type == 1) {
						final ContactData contactData = ((ContactViewData)teamItem).contact;
						final Intent intent = new Intent(MyContactFragment.this.getActivity(), MyContactDetail.class);
						intent.putExtra("accoutId", contactData.getAccount());
						MyContactFragment.this.startActivity(intent);
					}
				}
			}
		}

		@Override
		public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			// Returning true consumes every long press, so no long-press action runs and nothing
			// else handles it.
			return true;
		}
	}

	AdapterItem contactAdapter;
	/**
	 * Relies on contactManager, which is set only near the end of onCreateView; onResume runs
	 * after onCreateView, so the field is ready by then.
	 */
	final void reloadContacts() {
		this.contactManager.getFriends(new MyContactLoadCallback(this));
	}

	PullToRefreshListView listView;
	private View rootView;
	private ContactHttpClient contactManager;
	private Context context;
	private LetterIndexHelper letterIndexHelper;

	private void initAdapter() {
		this.contactAdapter = new MyContactAdapter(this, this.getActivity(), new FuncContactSource(), new TeamQuery(1));
		this.contactAdapter.addViewHolder(-1, TeamLabelHolder.class);
		this.contactAdapter.addViewHolder(0, NewFriendItem.NewFriendViewHolder.class);
		this.contactAdapter.addViewHolder(1, ContactItem.class);
	}

	/**
	 * Creates the adapter only if it is still null, then reloads it with load(null, false).
	 */
	final void refreshAdapter() {
		if (this.contactAdapter == null) {
			this.initAdapter();
		}
		this.contactAdapter.load(null, false);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.contacts, null);
		this.initAdapter();
		this.listView = (PullToRefreshListView)this.rootView.findViewById(R.id.lvContacts);
		this.listView.setAdapter(this.contactAdapter);
		final ContactItemListener contactItemListener = new ContactItemListener();
		this.listView.setOnItemClickListener(contactItemListener);
		this.listView.listView.setOnItemLongClickListener(contactItemListener);
		this.listView.setOnRefreshListener(new MyContactRefreshListener(this));
		final LetterIndexView letterIndexView = (LetterIndexView)rootView.findViewById(R.id.livIndex);
		final int color = this.getResources().getColor(R.color.contacts_letters_color);
		letterIndexView.letterColor = color;
		letterIndexView.letterPaint.setColor(color);
		final ImageView backView = (ImageView)rootView.findViewById(R.id.imgBackLetter);
		final TextView hitView = (TextView)rootView.findViewById(R.id.lblLetterHit);
		// The letter index helper needs the adapter, so initAdapter must run before this line.
		this.letterIndexHelper = this.contactAdapter.createLetterIndexHelper(this.listView, letterIndexView, hitView, backView);
		this.letterIndexHelper.init();
		this.refreshAdapter();
		// contactManager is assigned after refreshAdapter, so nothing earlier in this method may
		// call reloadContacts.
		this.contactManager = ContactHttpClient.getInstance();
		this.context = this.getActivity();
		return this.rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
        this.reloadContacts();
	}
}
