/*
 * Edits a team nickname and hands it back to the caller, whose onActivityResult must handle
 * request code 20. The current nickname prefills the field, and the save button returns the edited
 * text with RESULT_OK.
 */
package com.ixvelor.sfim.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.util.view.ButtonFactory;

/**
 * 修改群昵称：保存后以"EXTRA_NAME"返回(请求码20)
 */
public class AdvancedTeamNicknameActivity extends TActionBarActivity implements View.OnClickListener {
    private EditText nameInput;

    public static void start(Activity context, String currentNick) {
        Intent intent = new Intent(context, AdvancedTeamNicknameActivity.class);
        intent.putExtra("EXTRA_NAME", currentNick);
        context.startActivityForResult(intent, 20);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_name_activity);
        setTitle(R.string.team_nickname);
        nameInput = (EditText) findViewById(R.id.discussion_name);
        nameInput.setText(getIntent().getStringExtra("EXTRA_NAME"));
        // Puts the cursor after the prefilled text; with no extra the field is empty and the
        // position is 0.
        nameInput.setSelection(nameInput.length());
        ButtonFactory.addRightButton(this, R.string.save, this);
    }

    @Override
    public void onClick(View v) {
        // The text is returned as typed, even when empty. onClick does not look at v.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_NAME", nameInput.getText().toString()));
        showKeyboard(false);
        finish();
    }
}
