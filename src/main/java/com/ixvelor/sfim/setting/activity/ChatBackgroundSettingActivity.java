/*
 * Lets the user pick the global chat background from nine bundled drawables or a gallery photo,
 * and records the choice under the "imgsrc" key through the SettingPrefs editor. A preset click
 * clears every checkmark, checks the clicked thumbnail, stores that drawable's resource id as a
 * string and deletes any copied gallery image. A gallery pick comes back through onActivityResult.
 * It shrinks the photo toward screen size, writes it as chatbackground.png in external storage and
 * stores "0". onCreate wires the views and checks the thumbnail whose id matches the stored value,
 * and onStart paints the nine preview drawables onto their tiles.
 */
package com.ixvelor.sfim.setting.activity;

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

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.util.sys.DensityUtil;
import com.ixvelor.sfim.setting.model.SettingData;
import com.ixvelor.sfim.setting.prefs.SettingPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChatBackgroundSettingActivity extends TActionBarActivity
        implements View.OnClickListener {
    // Settings preferences editor
    private SharedPreferences.Editor prefsEditor = SettingPrefs.getEditor();
    /**
     * Clickable tiles for the nine presets. Their view ids select the case in onClick, and onStart
     * sets each tile's background to the matching preview drawable.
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
    /**
     * Row that opens the system gallery; its id routes onClick to the ACTION_PICK branch.
     */
    private LinearLayout localImgLayout;

    /**
     * Checkmark overlays, one per tile. onClick and onCreate both clear all nine before setting
     * one, so at most one shows ask_checkbox_checked at a time.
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
     * Absolute path of the copied gallery image, built once when the class loads.
     * saveBackgroundChoice and onActivityResult rebuild the same location from the same directory
     * and file name.
     */
    public static final String backgroundPath = Environment
            .getExternalStorageDirectory() + "/chatbackground.png";

    /**
     * Reset background selections
     */
    private void resetSelections() {
        // Resource id 0 removes the drawable, so each overlay shows nothing until a caller sets
        // one checkmark again.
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
        // The resource id is stored as a decimal string. onCreate reads it back with
        // Integer.parseInt on SettingData.imageSource.
        prefsEditor.putString("imgsrc", String.valueOf(resId));
        // commit writes synchronously, so the new choice is stored before the copied image is
        // removed.
        prefsEditor.commit();
        // 删除本地图片
        File file = new File(Environment.getExternalStorageDirectory(),
                "chatbackground.png");
        // delete returns false, ignored here, when no copy exists, as after two preset picks in a
        // row.
        file.delete();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Failures in the query or the decode reach the outer catch and are only logged. The
        // preference is written only after compress, so such a failure leaves it unchanged.
        try {
            // Request code 0 is the gallery pick started in onClick. A cancelled pick or a missing
            // intent leaves the settings untouched.
            if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
                // Content Uri of the picked item. Its DATA column gives a file path that
                // BitmapFactory can open directly.
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null,
                        null, null);
                // moveToFirst positions on the row for the picked Uri before the path column is
                // read.
                cursor.moveToFirst();
                String localPath = cursor.getString(cursor
                        .getColumnIndex(proj[0]));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass decodes only the header: outWidth and outHeight are filled and no
                // pixel memory is allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localPath, options);

                int picHeight = options.outHeight;
                int picWidth = options.outWidth;

                // The values from DensityUtil are the size the photo is reduced toward.
                int viewHeight = DensityUtil.getScreenHeight();
                int viewWidth = DensityUtil.getScreenWidth();

                // Integer division counts whole screens in each dimension. Example: a 3000 wide,
                // 6000 tall photo with a 1080 by 1920 screen gives scaleH 6000 / 1920 = 3 and
                // scaleW 3000 / 1080 = 2.
                int scaleH = picHeight / viewHeight;
                int scaleW = picWidth / viewWidth;

                int scaleRate = 1;

                // The larger ratio is used whenever it is at least 1, equal ratios included; only
                // an image smaller than the screen in both dimensions falls through to 1. In the
                // example above the sample size is 3. A 2500 wide, 4000 tall image on the same
                // screen gives 2 and 2, so the sample size is 2.
                if (scaleW <= scaleH && scaleH > 0) {
                    scaleRate = scaleH;
                } else if (scaleW > scaleH) {
                    scaleRate = scaleW;
                } else {
                    scaleRate = 1;
                }

                // Second pass decodes the pixels. An inSampleSize above 1 makes the decoder return
                // a subsampled, smaller bitmap; 1 keeps the full size.
                options.inJustDecodeBounds = false;
                options.inSampleSize = scaleRate;
                Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
                // The copy always uses the same file name, so each new pick replaces the previous
                // copy.
                File file = new File(Environment.getExternalStorageDirectory(),
                        "chatbackground.png");

                try {
                    // createNewFile returns false when the file already exists. FileOutputStream
                    // then truncates the file, so the old copy is overwritten.
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                    // "0" in "imgsrc" marks the gallery copy. Android resource ids are non-zero,
                    // so onCreate checks no thumbnail for this value.
                    prefsEditor.putString("imgsrc", "0");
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
            // The checkmarks are already cleared above, so no thumbnail is checked while the
            // gallery is open. Request code 0 is what onActivityResult matches.
            case R.id.chat_setting_local_img:
                // 打开系统相册
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
            // Each preset case checks its own overlay and stores the full-size drawable, not the
            // _s preview that onStart paints on the tile.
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

        // A missing view or a bad stored value throws inside this block. The catch only logs it,
        // so the screen stays open with whatever was wired before the failure.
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
            SettingData settings = SettingPrefs.loadChatSettings(this);
            // imageSource is parsed and compared with the drawable ids that saveBackgroundChoice
            // stores. "0" from a gallery pick, or any id outside the nine, matches no case and
            // leaves every thumbnail unchecked. A non-numeric value throws NumberFormatException,
            // which the catch logs.
            switch (Integer.parseInt(settings.imageSource)) {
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
        // Previews are set on every start, including on return from the gallery. onStart relies on
        // onCreate, which runs first, having assigned the tile fields.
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
