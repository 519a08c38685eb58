/*
 * Shows the notice list in a pull-to-refresh recycler view backed by NoticesAdapter, with
 * NoticeListPresent loading, marking and deleting notices. The presenter reports back through
 * updateNotices and showUpdateNotice, which post to a Handler so the adapter and the toast are
 * touched on the main thread. Pull-down refresh sends the newest shown timestamp and load-more
 * sends the oldest. An UpdateMsg of type 0 from EventBus reloads from the database. onCreate must
 * run init before mPresent.init, since init creates the presenter.
 */
package com.ixvelor.sfim.notice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.greendao.bean.Notices;
import com.ixvelor.sfim.notice.FindConstants;
import com.ixvelor.sfim.notice.activity.iview.IViewNoticeList;
import com.ixvelor.sfim.notice.adapter.NoticesAdapter;
import com.ixvelor.sfim.notice.bean.UpdateMsg;
import com.ixvelor.sfim.notice.http.HttpNotices;
import com.ixvelor.sfim.notice.presenter.NoticeListPresent;
import com.ixvelor.sfim.notice.view.PullLoadMoreRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 通知列表activity
 *
 */
public class NoticeListActivity extends TActionBarActivity implements Handler.Callback,IViewNoticeList,NoticesAdapter.MyItemClickListener,
    NoticesAdapter.MyItemLongClickListener,PullLoadMoreRecyclerView.PullLoadMoreListener{

	NoticesAdapter mAdapter;
	NoticeListPresent mPresent;
	private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
	private static final int what_show_update_toast = 1;
	private static final int what_update = 0;
	private Handler mHandler;
	
    @SuppressWarnings("unused")
    final void init() {
    	try {
    		// Created on the main thread from onCreate, so messages sent from any thread are
    		// handled there.
    		mHandler = new Handler(this);
    		 // 初始化下拉刷新
            mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView)findViewById(R.id.pullLoadMoreRecyclerView);
            mPullLoadMoreRecyclerView.setRefreshing(false);
            mPullLoadMoreRecyclerView.setLinearLayout();
            mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
            mAdapter=new NoticesAdapter(this);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemLongClickListener(this);
            mPullLoadMoreRecyclerView.setAdapter(mAdapter);
            mPresent = new NoticeListPresent(this,this);
  
		} catch (Exception e) {
           e.printStackTrace();
		}
    }

    private void initTitle() {
    	String title = getIntent().getStringExtra(FindConstants.ACTIVITY_NAME);
		if(!TextUtils.isEmpty(title))
		    getSupportActionBar().setTitle(title);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Ends the pull or load-more indicator and redraws with the list set by updateNotices.
		case what_update:
            mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
			mAdapter.notifyDataSetChanged();
			break;
		case what_show_update_toast:
			Toast.makeText(this, getResources().getString(R.string.onrefresh),
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		// Returning false lets Handler go on to its own handleMessage.
		return false;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        EventBus.getDefault().register(this);
        initTitle();
        init();
        mPresent.init();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.notice_list_activity_menu, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate so the bus drops its reference to this activity.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(UpdateMsg msg){
		try {
			// EventBus calls this on the main thread because of the method name; other message
			// types are ignored.
			if(msg.getType() == 0 ){
		    mPresent.updateByDB();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(View view, int position) {
		// Notices with htext 1 and a url open in WebViewActivity at a fixed server base plus that
		// url and a loginWay parameter. Every other notice is passed whole to NoticeDetailActivity
		// under "info".
		if(mAdapter.dataList.get(position).getHtext().intValue() == 1){
			if(!TextUtils.isEmpty(mAdapter.dataList.get(position).getUrl())){
				Intent intent = new Intent(this,WebViewActivity.class);
				StringBuffer sb = new StringBuffer();
				sb.append("http://203.0.113.10:9081");
				sb.append(mAdapter.dataList.get(position).getUrl());
				sb.append("&loginWay=1");
				intent.putExtra("url", sb.toString());
				intent.putExtra("title", getResources().getString(R.string.notice_info));
			    startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setClass(this, NoticeDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", mAdapter.dataList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
					
		}else{
			Intent intent = new Intent();
			intent.setClass(this, NoticeDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", mAdapter.dataList.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
		// Runs after whichever screen was started, so every click marks the notice read in both
		// the presenter and the adapter row.
		mPresent.hasRead(mAdapter.dataList.get(position));
		mAdapter.hasRead(position);
	}

	@Override
	public void onItemLongClick(View view, final int position) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("删除");
			builder.setMessage("确认删除？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {										
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The presenter call reads the item at position before the adapter removes
					// that row. If the two were reversed, the presenter would get the next item or
					// run past the end.
					mPresent.removeItem(mAdapter.dataList.get(position));
					mAdapter.remove(position);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMore() {
		try {
			// The last item's timestamp is the cursor for older notices. With an empty list,
			// get(-1) throws; this is caught and printed, so nothing loads.
			mPresent.updateByHttp(HttpNotices.TYPE_LOAD_MORE, mAdapter.dataList.get(mAdapter.dataList.size()-1).getTimeStamp());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.delete_all:
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.del));
				builder.setMessage(getResources().getString(R.string.del_all));
				builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {										
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After the store and the adapter are cleared, init rebuilds the recycler
						// view setup, the adapter and the presenter.
						mPresent.removeAll();
						mAdapter.removeAll();
						showUpdateNotice();
						init();
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		// The delete_all case also reaches here, and every item then goes to the superclass.
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefresh() {
		try {
			// Sends 0 when the list is empty; otherwise sends the first row's timestamp.
			Long timeStamp = mAdapter.dataList.size()==0?0L:mAdapter.dataList.get(0).getTimeStamp();
			mPresent.refresh(timeStamp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showUpdateNotice() {
		mHandler.sendEmptyMessage(what_show_update_toast);
	}

	@Override
	public void updateNotices(List<Notices> list) {
		// The old list is emptied before the adapter takes the new one; the redraw waits for the
		// Handler message.
		mAdapter.dataList.clear();
		mAdapter.dataList = list;
		mHandler.sendEmptyMessage(what_update);
	}
}
