/*
 * Screen for choosing a privilege with a radio group. The current value comes from intent extra
 * "privilege" and decides which button starts checked. Later changes go to PrivilegeCheckListener,
 * and a confirm button built by ButtonFactory reports to PrivilegeConfirmListener.
 */
package com.ixvelor.sfim.moment.activity;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.util.view.ButtonFactory;
import com.ixvelor.sfim.common.util.sys.DensityUtil;

public class PrivilegeActivity extends TActionBarActivity{

    @Bind(R.id.privilege_radiogroup)
    RadioGroup radioGroup;

    private TextView confirmButton;
    String privilege;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege);

        // Binding must follow setContentView, or the radio group lookup has no layout to search.
        ButterKnife.bind(this);

        privilege = getIntent().getStringExtra("privilege");
        // The extra must be present, or equals throws. Only text equal to the privilege_all string
        // checks the "all" button; any other value checks "myself".
        if(privilege.equals(getResources().getString(R.string.privilege_all))){
            radioGroup.check(R.id.privilege_all);
        }else{
            radioGroup.check(R.id.privilege_myself);
        }

        // The listener is attached after the initial check, so the preselection above does not
        // fire PrivilegeCheckListener.
        radioGroup.setOnCheckedChangeListener(new PrivilegeCheckListener(this));

        confirmButton = ButtonFactory.createButton(this,R.string.ok);
        confirmButton.setBackgroundResource(R.drawable.g_white_btn_selector);
        confirmButton.setEnabled(true);
        confirmButton.setTextColor(getResources().getColor(R.color.color_blue_0888ff));
        // Horizontal padding is 10 dp converted to pixels for the screen density; vertical padding
        // is zero.
        confirmButton.setPadding(DensityUtil.dip2px(10.0F), 0, DensityUtil.dip2px(10.0F), 0);
        confirmButton.setOnClickListener(new PrivilegeConfirmListener(this));
    }
}
