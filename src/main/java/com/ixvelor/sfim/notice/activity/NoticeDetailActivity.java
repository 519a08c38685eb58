package com.ixvelor.sfim.notice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.greendao.bean.Notices;

/**
 * 通知公告详情：标题、发布人、时间、正文(通知在"info"中)
 */
public class NoticeDetailActivity extends TActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_other_detail);
        Notices notice = (Notices) getIntent().getSerializableExtra("info");
        ((TextView) findViewById(R.id.title)).setText(notice.getTitle());
        ((TextView) findViewById(R.id.author)).setText(notice.getAuthor());
        ((TextView) findViewById(R.id.content)).setText(notice.getContent());
        ((TextView) findViewById(R.id.date)).setText(OtherNoticeDetailActivity.getFormatterDate(notice.getTimeStamp()));
        findViewById(R.id.do_it).setVisibility(View.GONE);
    }
}
