/*
 * Shows and edits the current user's avatar, gender, signature and birthday, and each row has its
 * own click listener. The avatar flow runs through onActivityResult in steps. Request 0 or 1 sends
 * the picture to the crop activity. Request 2 receives the cropped bitmap, writes it to head.png,
 * uploads it and shows it. Request 4 brings back the gender chosen in MeSexActivity. The text rows
 * are refilled from the cached user in onResume.
 */
package com.ixvelor.sfim.me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.file.CloudFileService;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.xcbean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PersonalInfoActivity extends TActionBarActivity {
    private XCRoundImageView headImage;
    private TextView sexText;
    private TextView signatureText;
    TextView birthdayText;
    private RelativeLayout headItem;
    private RelativeLayout sexItem;
    private RelativeLayout signatureItem;
    private RelativeLayout birthdayItem;
    /**
     * Built once and package-private so showPickImageDialog can attach it. It receives the index
     * of the tapped item.
     */
    DialogInterface.OnClickListener dialogListener = new PickImageDialogListener(this);

    // Crops the image to a 200x200 square and returns it as bitmap data
    private void cropImage(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // A 1:1 aspect ratio and 200 by 200 output. With return-data, the bitmap comes back in the
        // "data" extra that case 2 reads.
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        // Request code 2 routes the cropped result to the save-and-upload branch.
        startActivityForResult(intent, 2);
    }

    // Lets the user choose between taking a photo and picking one from the gallery
    static void showPickImageDialog(PersonalInfoActivity activity) {
        // Index 0 is capture and index 1 is the image folder, in that order.
        String[] items = {activity.getResources().getString(R.string.capture),
                activity.getResources().getString(R.string.picker_image_folder)};
        new AlertDialog.Builder(activity).setItems(items, activity.dialogListener).show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A cancelled result skips every branch, but super is still called below.
            if (resultCode != RESULT_CANCELED) {
                switch (requestCode) {
                    case 0:
                        // The picked image's Uri comes in the intent. A null intent throws here
                        // and ends in the outer catch.
                        cropImage(data.getData());
                        break;
                    case 1:
                        // For this request the image is read from head.png in external storage.
                        // Case 2 later overwrites that same file with the cropped image.
                        File tempFile = new File(Environment.getExternalStorageDirectory(), "head.png");
                        cropImage(Uri.fromFile(tempFile));
                        break;
                    case 2:
                        if (data != null) {
                            try {
                                Bundle extras = data.getExtras();
                                if (extras != null) {
                                    Bitmap image = extras.getParcelable("data");
                                    File headFile = new File(Environment.getExternalStorageDirectory(), "head.png");
                                    try {
                                        // createNewFile only returns false when the file already
                                        // exists. The stream below overwrites it either way.
                                        headFile.createNewFile();

                                        FileOutputStream fos = new FileOutputStream(headFile);
                                        // PNG is lossless, so Android ignores the quality value of
                                        // 30.
                                        image.compress(Bitmap.CompressFormat.PNG, 30, fos);

                                        fos.flush();
                                        fos.close();
                                        // The upload starts only after the stream is flushed and
                                        // closed, so the file is complete. AvatarUploadCallback
                                        // receives the result.
                                        NIMClient.getService(CloudFileService.class).upload(headFile, null).setCallback(new AvatarUploadCallback(this));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The bitmap is shown even when writing or uploading failed,
                                    // because the IOException is caught above.
                                    this.headImage.setImageBitmap(image);
                                }
                            } catch (Exception cropException) {
                                cropException.printStackTrace();
                            }
                        }
                        break;
                    // Request 3 and unknown codes fall through to the super call with no local
                    // work.
                    case 3:
                    default:
                        break;
                    case 4:
                        // 3 is the default for a missing extra, and in that case the label is left
                        // unchanged. 0 shows 女 and any other value shows 男.
                        int sex = data.getIntExtra("sex", 3);
                        if (sex != 3) {
                            this.sexText.setText(sex == 0 ? "女" : "男");
                        }
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        headImage = ((XCRoundImageView) findViewById(R.id.personal_info_head));
        this.sexText = ((TextView) findViewById(R.id.personal_info_sex));
        this.signatureText = ((TextView) findViewById(R.id.personal_info_singlename));
        this.birthdayText = ((TextView) findViewById(R.id.personal_info_birthday));

        this.headItem = ((RelativeLayout) findViewById(R.id.personal_info_head_item));
        this.sexItem = ((RelativeLayout) findViewById(R.id.personal_info_sex_item));
        this.signatureItem = ((RelativeLayout) findViewById(R.id.personal_info_singlename_item));
        this.birthdayItem = ((RelativeLayout) findViewById(R.id.personal_info_birthday_item));

        this.headItem.setOnClickListener(new InfoActionClickListener(this));

        this.sexItem.setOnClickListener(new SexClickListener(this));

        this.signatureItem.setOnClickListener(new SignatureClickListener(this));

        this.birthdayItem.setOnClickListener(new BirthdayClickListener(this));

        UserInfo info = UserService.getCurrentUser();
        AvatarLoader.load(info.account, this.headImage);
        // Only gender 1 shows 男, and every other value shows 女.
        this.sexText.setText(info.gender == 1 ? "男" : "女");
        this.signatureText.setText(info.post);
        this.birthdayText.setText(info.birthday);
    }

    protected void onResume() {
        // The cached user is read again so that changes saved on the gender, signature or birthday
        // screens appear on return. The avatar is not reloaded here.
        UserInfo info = UserService.getCurrentUser();
        this.sexText.setText(info.gender == 1 ? "男" : "女");
        this.signatureText.setText(info.post);
        this.birthdayText.setText(info.birthday);
        super.onResume();
    }
}
