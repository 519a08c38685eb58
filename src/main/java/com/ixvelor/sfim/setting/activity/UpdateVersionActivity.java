/*
 * Version screen: shows the installed version name from the package manager and wires the update
 * button to UpdateClickListener with that name. The listener hands it to the AppUpdater held in
 * updateService.
 */
package com.ixvelor.sfim.setting.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.me.service.AppUpdater;
import com.ixvelor.sfim.me.service.impl.UpdateApplicationService;

/**
 * 版本更新
 *
 */
public class UpdateVersionActivity extends TActionBarActivity {
    /**
     * Built once with new when the class loads; getInstance returns this object, which is separate
     * from any instance the system starts.
     */
    private static final UpdateVersionActivity instance = new UpdateVersionActivity();

    private TextView versionText;

    private Button updateButton;

    AppUpdater updateService = new UpdateApplicationService();

    public static UpdateVersionActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_version);

        this.versionText = (TextView)findViewById(R.id.update_version_version);
        this.updateButton = (Button)findViewById(R.id.update_version_btn);

        // If the package lookup throws, the stack trace is printed and the button gets no
        // listener, so tapping it does nothing.
        try {
            String localVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            this.versionText.setText(this.getResources().getString(R.string.version) + localVersion);
            this.updateButton.setOnClickListener(new UpdateClickListener(this, localVersion));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
