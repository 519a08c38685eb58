/*
 * Opens QrCodeCard for the current team with a team-type card. The team id is encrypted with
 * CryptoUtil and added to a fixed URL prefix to form the QR content. The plain id, the team name
 * and the member count are passed along with it.
 */
package com.ixvelor.sfim.team.activity;

import android.content.Intent;
import android.view.View;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.qrcode.QrCodeCard;

/**
 * 群二维码点击事件
 *
 */
final class QrCodeClickListener implements View.OnClickListener {
    final NormalTeamInfoActivity activity;

    QrCodeClickListener(NormalTeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String enTeamId = CryptoUtil.encrypt(activity.teamId);
        Intent intent = new Intent(this.activity, QrCodeCard.class);
        intent.putExtra("type", QrCodeCard.QrCodeType.TEAM);
        intent.putExtra("teaminfo", "http://im-update.example/t/" + enTeamId);
        intent.putExtra("teamId", activity.teamId);
        intent.putExtra("teamName", activity.team.getName());
        // The member count is sent as a String, so the receiving screen must read it with
        // getStringExtra.
        intent.putExtra("teamMemberCount", activity.team.getMemberCount() + "");
        activity.startActivity(intent);
    }
}
