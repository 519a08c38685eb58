/*
 * Edits the user's signature, which is held in the current user's post field. The text box starts
 * with the current value. An OK button made by ButtonFactory hands the edit to
 * SaveSignatureListener, which saves it and closes the screen.
 */
package com.ixvelor.sfim.me.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.util.view.ButtonFactory;
import com.ixvelor.sfim.common.util.sys.DensityUtil;

public class MeSignatureActivity extends TActionBarActivity {
    /**
     * Package-private so SaveSignatureListener can read the typed text.
     */
    EditText signatureEdit;
    private TextView saveButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_signature);
        this.signatureEdit = ((EditText) findViewById(R.id.me_signature_text));
        this.signatureEdit.setText(UserService.getCurrentUser().post);

        this.saveButton = ButtonFactory.create(this, R.string.ok);
        this.saveButton.setBackgroundResource(R.drawable.g_white_btn_selector);
        this.saveButton.setEnabled(true);
        this.saveButton.setTextColor(getResources().getColor(R.color.color_blue_0888ff));
        // Ten dp of horizontal padding, converted to pixels for the screen density, with no
        // vertical padding.
        this.saveButton.setPadding(DensityUtil.dipToPx(10.0F), 0, DensityUtil.dipToPx(10.0F), 0);
        this.saveButton.setOnClickListener(new SaveSignatureListener(this));
    }
}
