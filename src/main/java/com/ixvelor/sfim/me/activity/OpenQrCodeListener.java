/*
 * Opens QrCodeCard with the user's own code. The account is encrypted with CryptoUtil and appended
 * to a fixed URL prefix.
 */
package com.ixvelor.sfim.me.activity;

import android.content.Intent;
import android.view.View;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.qrcode.QrCodeCard;

final class OpenQrCodeListener implements View.OnClickListener {
    final MeFragment fragment;

    OpenQrCodeListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), QrCodeCard.class);
        // Concatenating with "" turns the account into a string, so a null account becomes the
        // text null before encryption.
        String encryptedAccount = CryptoUtil.encrypt(UserService.getCurrentUser().account + "");
        intent.putExtra("userInfo", "http://im-update.example/p/" + encryptedAccount);
        intent.putExtra("type", QrCodeCard.QrCodeType.MINE);
        this.fragment.startActivity(intent);
    }
}
