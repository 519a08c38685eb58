/*
 * A form with title and content fields that adds a new announcement to a team. It reads the
 * current announcement field from TeamCache, has AnnouncementUtils build the combined string and
 * writes the whole field back with updateTeam. Success shows a toast and closes the screen;
 * failure keeps it open with the inputs. Nothing is sent if either field is blank after trimming.
 */
package com.ixvelor.sfim.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog;
import com.ixvelor.sfim.team.util.AnnouncementUtils;

/**
 * 发布群公告：加到群公告字段的JSON数组末尾
 */
public class AdvancedTeamCreateAnnounceActivity extends TActionBarActivity implements View.OnClickListener {
    private String teamId;
    private EditText titleInput;
    private EditText contentInput;

    public static void start(Activity context, String teamId) {
        Intent intent = new Intent(context, AdvancedTeamCreateAnnounceActivity.class);
        intent.putExtra("EXTRA_TID", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_team_create_announce);
        setTitle(R.string.team_announce_create);
        teamId = getIntent().getStringExtra("EXTRA_TID");
        titleInput = (EditText) findViewById(R.id.team_announce_title);
        contentInput = (EditText) findViewById(R.id.team_announce_content);
        findViewById(R.id.team_announce_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String title = titleInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.not_allow_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Team team = TeamCache.getInstance().getTeam(teamId);
        // If the team is not in the cache, null is passed as the existing announcement value.
        String announcements = AnnouncementUtils.addAnnouncement(team == null ? null : team.getAnnouncement(), title, content);
        LoadingDialog.show(this, getString(R.string.empty), true);
        // The whole announcement field is sent as one value, not just the new entry.
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Announcement, announcements).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // Dismissed before the branch, so the loading dialog closes on both outcomes.
                LoadingDialog.dismiss();
                if (code == ResponseCode.RES_SUCCESS) {
                    Toast.makeText(AdvancedTeamCreateAnnounceActivity.this, R.string.update_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(AdvancedTeamCreateAnnounceActivity.this, R.string.update_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
