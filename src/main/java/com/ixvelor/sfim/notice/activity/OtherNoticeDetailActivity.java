/*
 * Shows one OtherNotices received under the "info" extra. onCreate inflates the layout, binds the
 * fields with ButterKnife and reads the notice, then fills title, content and date and wires the
 * doIt view to open the notice url. Binding must come after setContentView, and reading must come
 * before filling, since each step uses the previous one's result.
 */
package com.ixvelor.sfim.notice.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.greendao.bean.OtherNotices;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 通知详情页
 *
 */
public class OtherNoticeDetailActivity extends TActionBarActivity implements View.OnClickListener{
	
	
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.content)
	TextView content;
	@Bind(R.id.author)
	TextView author;
	@Bind(R.id.date)
	TextView date;
	@Bind(R.id.do_it)
	TextView doIt;
	private OtherNotices notices;
	
	public static String getFormatterDate(long millSec){
		// Formats in the device's default time zone; 0 gives 1970-01-01 00:00:00 when that zone is
		// UTC.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(millSec);
		return formatter.format(date);
	}
	
	private void getInfo(){
		try {
			// A missing extra yields null here rather than an exception; that null is then met in
			// initViewInfo.
			notices = (OtherNotices) getIntent().getSerializableExtra("info");
		} catch (Exception e) {
			this.finish();
			e.printStackTrace();
		}
	}
	
	private void initViewInfo(){
		try {
			// A null notice makes this call throw, and the catch then closes the activity.
			title.setText(notices.getTitle());
			content.setText(notices.getContent());
			date.setText(getFormatterDate(notices.getTimeStamp()));
			doIt.setOnClickListener(this);
		} catch (Exception e) {
			this.finish();
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {	
		// Opens the url in any app handling ACTION_VIEW; an empty url does nothing, and a url that
		// no app handles (one lacking a scheme, say) only says so.
		if(!TextUtils.isEmpty(notices.getUrl())){
			Uri uri = Uri.parse(notices.getUrl());  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.notice_no_app, Toast.LENGTH_SHORT).show();
			}
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_other_detail);
		ButterKnife.bind(this);
		getInfo();
		initViewInfo();
	}	
}
