/*
 * Lets the user pick a chat background for one conversation, named by the "accountid" intent
 * extra. It uses the same layout and flow as the global background screen but keeps choices in its
 * own "personalBg" preferences file, keyed by the account id. A preset click stores the drawable's
 * resource id with putInt. A gallery pick writes a PNG copy under the temp directory and stores
 * its path with putString. onCreate reads the id, creates the temp directory, wires the tiles and
 * checks the thumbnail whose id matches the stored int, and onStart paints the nine preview
 * drawables onto their tiles.
 */
package com.ixvelor.sfim.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.util.sys.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PersonalChatBackgroundSettingActivity extends TActionBarActivity
        implements View.OnClickListener {
    // Settings preferences editor
    private SharedPreferences.Editor prefsEditor = AppContext.context.getSharedPreferences(
            "personalBg", Context.MODE_PRIVATE).edit();
    /**
     * Clickable tiles for the nine presets; their view ids select the case in onClick.
     */
    private RelativeLayout background1Layout;
    private RelativeLayout background2Layout;
    private RelativeLayout background3Layout;
    private RelativeLayout background4Layout;
    private RelativeLayout background5Layout;
    private RelativeLayout background6Layout;
    private RelativeLayout background7Layout;
    private RelativeLayout background8Layout;
    private RelativeLayout background9Layout;
    private LinearLayout localImgLayout;

    /**
     * Checkmark overlays, one per tile. Every click and onCreate clear all nine first, so at most
     * one is checked.
     */
    private ImageView background1Image;
    private ImageView background2Image;
    private ImageView background3Image;
    private ImageView background4Image;
    private ImageView background5Image;
    private ImageView background6Image;
    private ImageView background7Image;
    private ImageView background8Image;
    private ImageView background9Image;
    Bitmap bitmap = null;

    /**
     * Static, and set in onCreate before any listener is wired. It serves both as the preference
     * key and as the copied image's file name.
     */
    private static String chatAccountId;
    /**
     * Directory holding one copied image per account, each named by its account id. The path is
     * built once when the class loads, and onCreate creates the directory with mkdirs.
     */
    public static final String tempDirectory = Environment
            .getExternalStorageDirectory() + "/temp";

    /**
     * Reset background selections
     */
    private void resetSelections() {
        // Resource id 0 removes the drawable, leaving the overlay empty.
        background1Image.setImageResource(0);
        background2Image.setImageResource(0);
        background3Image.setImageResource(0);
        background4Image.setImageResource(0);
        background5Image.setImageResource(0);
        background6Image.setImageResource(0);
        background7Image.setImageResource(0);
        background8Image.setImageResource(0);
        background9Image.setImageResource(0);
    }

    /**
     * Save background choice
     */
    private void saveBackgroundChoice(int resId) {
        // Stores the resource id as an int under the account key, replacing any gallery path
        // stored there earlier. The copied file under tempDirectory stays in place.
        prefsEditor.putInt(chatAccountId, resId);
        prefsEditor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 0 with RESULT_OK and an intent is the only case handled. Failures in the
        // query or the decode reach the outer catch and are only logged.
        try {
            // Request code 0 is the gallery pick from onClick. A cancelled pick changes nothing.
            if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null,
                        null, null);
                // moveToFirst positions on the row for the picked Uri before the DATA path is
                // read.
                cursor.moveToFirst();
                String localPath = cursor.getString(cursor
                        .getColumnIndex(proj[0]));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass reads only the image size into outWidth and outHeight, with no pixel
                // memory allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localPath, options);

                int picHeight = options.outHeight;
                int picWidth = options.outWidth;

                // The values from DensityUtil are the size the photo is reduced toward.
                int viewHeight = DensityUtil.getScreenHeight();
                int viewWidth = DensityUtil.getScreenWidth();

                // Whole screens per dimension. Example: a 3000 wide, 6000 tall image on a 1080 by
                // 1920 screen gives scaleH 3 and scaleW 2, so the sample size is 3. The larger ratio
                // is used whenever it is at least 1; only both ratios 0 give 1.
                int scaleH = picHeight / viewHeight;
                int scaleW = picWidth / viewWidth;

                int scaleRate = 1;

                if (scaleW <= scaleH && scaleH > 0) {
                    scaleRate = scaleH;
                } else if (scaleW > scaleH) {
                    scaleRate = scaleW;
                } else {
                    scaleRate = 1;
                }

                // Second pass decodes the pixels. An inSampleSize above 1 returns a subsampled,
                // smaller bitmap.
                options.inJustDecodeBounds = false;
                options.inSampleSize = scaleRate;
                Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
                // For account id abc the copy goes to tempDirectory + "/abc". The name has no
                // extension, and another pick for the same account overwrites it.
                String backgroundPath = tempDirectory + "/" + chatAccountId;
                File file = new File(backgroundPath);

                try {
                    // The parent directory comes from the mkdirs call in onCreate.
                    // FileOutputStream truncates an existing file.
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so quality 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                    // The same key holds an int after a preset pick and this path String after a
                    // gallery pick.
                    prefsEditor.putString(chatAccountId, backgroundPath);
                    prefsEditor.commit();
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Reset backgrounds
        resetSelections();

        // Update current selection
        switch (v.getId()) {
            // Checkmarks were cleared above, so none shows while the gallery is open;
            // onActivityResult matches request code 0.
            case R.id.chat_setting_local_img:
                // 打开系统相册
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
            // Each preset case checks its own overlay and stores the full-size drawable id under
            // the account key.
            case R.id.chat_setting_background_1:
                background1Image.setImageResource(R.drawable.ask_checkbox_checked);
                saveBackgroundChoice(R.drawable.chat_background_01);
                break;
            case R.id.chat_setting_background_2:
                background2Image.setImageResource(R.drawable.ask_checkbox_checked);
                saveBackgroundChoice(R.drawable.chat_background_02);
                break;
            case R.id.chat_setting_background_3:
                background3Image.setImageResource(R.drawable.ask_checkbox_checked);
                saveBackgroundChoice(R.drawable.chat_background_03);
                break;
            case R.id.chat_setting_background_4:
                background4Image.setImageResource(R.drawable.ask_checkbox_checked);
                saveBackgroundChoice(R.drawable.chat_background_04);
                break;
            case R.id.chat_setting_background_5:
                background5Image.setImageResource(R.drawable.ask_checkbox_checked);
                saveBackgroundChoice(R.drawable.chat_background_05);
                break;
            case R.id.chat_setting_background_6:
                background6Image.setImageResource(R.drawable.ask_checkbox_checked);
                saveBackgroundChoice(R.drawable.chat_background_06);
                break;
            case R.id.chat_setting_background_7:
                background7Image.setImageResource(R.drawable.ask_checkbox_checked);
                saveBackgroundChoice(R.drawable.chat_background_07);
                break;
            case R.id.chat_setting_background_8:
                background8Image.setImageResource(R.drawable.ask_checkbox_checked);
                saveBackgroundChoice(R.drawable.chat_background_08);
                break;
            case R.id.chat_setting_background_9:
                background9Image.setImageResource(R.drawable.ask_checkbox_checked);
                saveBackgroundChoice(R.drawable.chat_background_09);
                break;
        }

    }

    /**
     * onCreate method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView(R.layout.activity_chat_background_setting);
        // mkdirs creates the temp directory and any missing parents. It returns false, ignored
        // here, when the directory already exists.
        new File(tempDirectory).mkdirs();
        // The account id arrives as the "accountid" String extra; when it is absent, finish is
        // called.
        chatAccountId = getIntent().getStringExtra("accountid");
        if (chatAccountId == null) {
            finish();
        }

        // A missing view or a failed preference read throws inside this block. The catch only logs
        // it, so the screen stays open.
        try {

            // Grab references to views
            background1Layout = (RelativeLayout) findViewById(R.id.chat_setting_background_1);
            background2Layout = (RelativeLayout) findViewById(R.id.chat_setting_background_2);
            background3Layout = (RelativeLayout) findViewById(R.id.chat_setting_background_3);
            background4Layout = (RelativeLayout) findViewById(R.id.chat_setting_background_4);
            background5Layout = (RelativeLayout) findViewById(R.id.chat_setting_background_5);
            background6Layout = (RelativeLayout) findViewById(R.id.chat_setting_background_6);
            background7Layout = (RelativeLayout) findViewById(R.id.chat_setting_background_7);
            background8Layout = (RelativeLayout) findViewById(R.id.chat_setting_background_8);
            background9Layout = (RelativeLayout) findViewById(R.id.chat_setting_background_9);
            localImgLayout = (LinearLayout) findViewById(R.id.chat_setting_local_img);

            background1Image = (ImageView) findViewById(R.id.chat_setting_background_1i);
            background2Image = (ImageView) findViewById(R.id.chat_setting_background_2i);
            background3Image = (ImageView) findViewById(R.id.chat_setting_background_3i);
            background4Image = (ImageView) findViewById(R.id.chat_setting_background_4i);
            background5Image = (ImageView) findViewById(R.id.chat_setting_background_5i);
            background6Image = (ImageView) findViewById(R.id.chat_setting_background_6i);
            background7Image = (ImageView) findViewById(R.id.chat_setting_background_7i);
            background8Image = (ImageView) findViewById(R.id.chat_setting_background_8i);
            background9Image = (ImageView) findViewById(R.id.chat_setting_background_9i);

            // Add click listeners
            background1Layout.setOnClickListener(this);
            background2Layout.setOnClickListener(this);
            background3Layout.setOnClickListener(this);
            background4Layout.setOnClickListener(this);
            background5Layout.setOnClickListener(this);
            background6Layout.setOnClickListener(this);
            background7Layout.setOnClickListener(this);
            background8Layout.setOnClickListener(this);
            background9Layout.setOnClickListener(this);
            localImgLayout.setOnClickListener(this);

            // Clear any previous selections
            resetSelections();

            // Set the current background
            switch (AppContext.context.getSharedPreferences(
                    "personalBg", Context.MODE_PRIVATE).getInt(chatAccountId, -1)) {
                // getInt returns -1 when the account has no entry, and -1 matches no case. When
                // the key holds a gallery path String, getInt throws ClassCastException, which the
                // catch logs. In both cases no thumbnail is checked.
                case R.drawable.chat_background_01:
                    background1Image.setImageResource(R.drawable.ask_checkbox_checked);
                    break;
                case R.drawable.chat_background_02:
                    background2Image.setImageResource(R.drawable.ask_checkbox_checked);
                    break;
                case R.drawable.chat_background_03:
                    background3Image.setImageResource(R.drawable.ask_checkbox_checked);
                    break;
                case R.drawable.chat_background_04:
                    background4Image.setImageResource(R.drawable.ask_checkbox_checked);
                    break;
                case R.drawable.chat_background_05:
                    background5Image.setImageResource(R.drawable.ask_checkbox_checked);
                    break;
                case R.drawable.chat_background_06:
                    background6Image.setImageResource(R.drawable.ask_checkbox_checked);
                    break;
                case R.drawable.chat_background_07:
                    background7Image.setImageResource(R.drawable.ask_checkbox_checked);
                    break;
                case R.drawable.chat_background_08:
                    background8Image.setImageResource(R.drawable.ask_checkbox_checked);
                    break;
                case R.drawable.chat_background_09:
                    background9Image.setImageResource(R.drawable.ask_checkbox_checked);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        if (bitmap != null) {
            // 是否已经回收,未回收的情况下进行回收操作
            if (!bitmap.isRecycled()) {
                bitmap.recycle();// 回收bitmap空间
                bitmap = null;
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Previews are set on every start, including on return from the gallery; the tile fields
        // come from onCreate, which runs first.
        super.onStart();

        // Set background images
        background1Layout.setBackgroundResource(R.drawable.chat_background_01_s);
        background2Layout.setBackgroundResource(R.drawable.chat_background_02_s);
        background3Layout.setBackgroundResource(R.drawable.chat_background_03_s);
        background4Layout.setBackgroundResource(R.drawable.chat_background_04_s);
        background5Layout.setBackgroundResource(R.drawable.chat_background_05_s);
        background6Layout.setBackgroundResource(R.drawable.chat_background_06_s);
        background7Layout.setBackgroundResource(R.drawable.chat_background_07_s);
        background8Layout.setBackgroundResource(R.drawable.chat_background_08_s);
        background9Layout.setBackgroundResource(R.drawable.chat_background_09_s);
    }
}
