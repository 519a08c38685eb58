/*
 * Handles taps on the announcement action: a read-only viewer gets a no-permission toast,
 * otherwise the announcement-creation screen opens for the team id held by the activity.
 */
package com.ixvelor.sfim.team.activity;

import android.view.View;
import android.widget.Toast;

import com.ixvelor.sfim.R;

final class AnnounceClickListener implements View.OnClickListener {
	final AdvancedTeamAnnounceActivity activity;

    AnnounceClickListener(AdvancedTeamAnnounceActivity advancedTeamAnnounceActivity) {
    	activity = advancedTeamAnnounceActivity;
    }

    @Override
    public final void onClick(View view) {
        if(activity.readOnly) {
            Toast.makeText(activity, R.string.no_permission, Toast.LENGTH_SHORT).show();
        } else {
        	AdvancedTeamCreateAnnounceActivity.start(activity, activity.teamId);
        }
    }
}
