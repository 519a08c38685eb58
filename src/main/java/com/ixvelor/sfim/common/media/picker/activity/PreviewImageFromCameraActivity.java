/*
 * Shows the photo at the ImageFilePath extra in a full-screen preview with Retake and Send buttons
 * below it. A tap on either button sends the launching intent's extras back with RESULT_OK plus a
 * true flag naming the choice, and Retake also deletes the previewed file before the activity
 * closes.
 */
package com.ixvelor.sfim.common.media.picker.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.util.file.FileUtils;

/**
 * 拍照后的预览：显示ImageFilePath的图片，选择“发送”或“重拍”。
 * 结果为RESULT_OK，带回传入的extras（OrigImageFilePath、ImageFilePath），并置RESULT_SEND或RESULT_RETAKE为true；
 * 重拍时删除这张压缩图。
 */
public class PreviewImageFromCameraActivity extends TActionBarActivity implements View.OnClickListener {
    public static final String EXTRA_ORIG_IMAGE_FILE_PATH = "OrigImageFilePath";
    public static final String EXTRA_IMAGE_FILE_PATH = "ImageFilePath";
    public static final String RESULT_SEND = "RESULT_SEND";
    public static final String RESULT_RETAKE = "RESULT_RETAKE";

    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The bitmap is decoded at full size, straight from the path in the launching intent.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_IMAGE_FILE_PATH)));
        // Height 0 with weight 1 lets the image take all vertical space the button row leaves
        // free.
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button retakeButton = new Button(this);
        retakeButton.setText(R.string.common_picker_retake);
        retakeButton.setOnClickListener(this);
        // Both buttons use width 0 and weight 1, so they split the row evenly.
        buttons.addView(retakeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(this);
        sendButton.setText(R.string.common_picker_send);
        sendButton.setOnClickListener(this);
        buttons.addView(sendButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so any click that is not Send is treated as
        // Retake.
        boolean send = v == sendButton;
        // Copying the launching intent carries OrigImageFilePath and ImageFilePath back to the
        // caller; clearing the component drops the reference to this activity.
        Intent result = new Intent(getIntent());
        result.setComponent(null);
        result.putExtra(send ? RESULT_SEND : RESULT_RETAKE, true);
        // Only the previewed file is deleted; the file at OrigImageFilePath is left alone.
        if (!send) {
            FileUtils.delete(getIntent().getStringExtra(EXTRA_IMAGE_FILE_PATH));
        }
        // Both choices return RESULT_OK, so the caller must read RESULT_SEND or RESULT_RETAKE to
        // tell them apart.
        setResult(RESULT_OK, result);
        finish();
    }
}
