/*
 * Click listener that opens the phone dialer from the MyContactDetail screen, prefilled with the
 * buddy's mobile number as a "tel:" URI.
 */
package com.ixvelor.sfim.tabcontact;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixvelor.sfim.contact.model.UserInfo;

/**
 * 拨打手机
 */
final class MyMobileCallListener implements View.OnClickListener {

    final MyContactDetail detail;

    final UserInfo buddy;

    MyMobileCallListener(MyContactDetail detail, UserInfo buddy) {
        this.detail = detail;
        this.buddy = buddy;
    }

    @Override
    public final void onClick(View v) {
        // ACTION_DIAL only fills in the dialer. The user still has to place the call, so no call
        // permission is involved.
        detail.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + buddy.mobile)));
    }
}
