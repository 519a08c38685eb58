/*
 * Sends a join request for one team id through the team service, with an empty second argument,
 * and hands the outcome to JoinTeamCallback.
 */
package com.ixvelor.sfim.qrcode;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;

final class ResultPostRunnable implements Runnable {
	
	final CaptureActivity activity;
	final String teamId;

	ResultPostRunnable( CaptureActivity activity, String teamId ) {
		this.activity = activity;
		this.teamId = teamId;
	}

	@Override
	public final void run() {
		NIMClient.getService(TeamService.class).applyJoinTeam(this.teamId, "").setCallback(new JoinTeamCallback(this));
	}
}
