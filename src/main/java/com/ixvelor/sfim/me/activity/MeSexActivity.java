/*
 * Lets the user pick a gender. onCreate marks the row of the current gender, and
 * SelectFemaleListener and SelectMaleListener handle taps. Each listener saves the choice through
 * saveInt, returns it as the "sex" result extra, sends a profile update and finishes. The static
 * save helpers are shared with other screens, such as SaveSignatureListener.
 */
package com.ixvelor.sfim.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.me.http.ProfileUpdater;

public class MeSexActivity extends TActionBarActivity {
    ImageView femaleIcon;
    ImageView maleIcon;
    private RelativeLayout femaleItem;
    private RelativeLayout maleItem;
    /**
     * Gender read in onCreate. The listeners compare against it so that tapping the already
     * selected row does nothing.
     */
    int sex;
    ProfileUpdater updater = ProfileUpdater.getInstance();

    public static void saveInt(String key, int value) {
        // Writes to the private "Demo" preferences file. commit() writes synchronously on the
        // calling thread.
        SharedPreferences.Editor editor = AppContext.context.getSharedPreferences("Demo", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveString(String key, String value) {
        SharedPreferences.Editor editor = AppContext.context.getSharedPreferences("Demo", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public final void setSexResult(int value) {
        Intent intent = new Intent();
        intent.putExtra("sex", value);
        // The "sex" extra with RESULT_OK matches what PersonalInfoActivity reads under request
        // code 4.
        setResult(RESULT_OK, intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_sex);

        this.femaleIcon = ((ImageView) findViewById(R.id.me_sex_female));
        this.maleIcon = ((ImageView) findViewById(R.id.me_sex_male));
        this.femaleItem = ((RelativeLayout) findViewById(R.id.me_sex_female_item));
        this.maleItem = ((RelativeLayout) findViewById(R.id.me_sex_male_item));

        this.sex = UserService.getCurrentUser().gender;
        // Only 0 marks female. Every other value, including unexpected ones, marks the male row.
        if (this.sex == 0) {
            this.femaleIcon.setImageResource(R.drawable.g_selected_icon);
        } else {
            this.maleIcon.setImageResource(R.drawable.g_selected_icon);
        }

        this.femaleItem.setOnClickListener(new SelectFemaleListener(this));

        this.maleItem.setOnClickListener(new SelectMaleListener(this));
    }
}
