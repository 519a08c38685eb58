/*
 * Fills the team card's group head view from a team member list query: member heads when the list
 * has entries, and the default head on failure, on exception, or for a null or empty list.
 */
package com.ixvelor.sfim.qrcode;

import com.netease.nimlib.sdk.RequestCallback;

import java.util.List;

final class MemberListCallback implements RequestCallback {
	
	final QrCodeCard.MemberQueryTask task;

	MemberListCallback( QrCodeCard.MemberQueryTask task ) {
		this.task = task;
	}

	@Override
	public final void onException( Throwable exception ) {
		this.task.card.teamHeadView.showDefaultHead();
	}

	@Override
	public final void onFailed( int code ) {
		this.task.card.teamHeadView.showDefaultHead();
	}

	@Override
	public final void onSuccess( Object data ) {
        List members = (List) data;
        if(members == null || members.size() <= 0) {
        	this.task.card.teamHeadView.showDefaultHead();
        } else {
        	this.task.card.teamHeadView.showMemberHeads(members);
        }	
	}
}
