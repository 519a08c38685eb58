package com.ixvelor.sfim.session.announce;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

    final AnnounceDialog dialog;

    DialogDismissClickListener(AnnounceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
