package com.ixvelor.sfim.session.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.media.picker.model.PickedItem;
import com.ixvelor.sfim.common.media.picker.model.PickerResults;
import com.ixvelor.sfim.common.util.file.FileUtils;
import com.ixvelor.sfim.common.util.storage.FileStorage;
import com.ixvelor.sfim.common.util.storage.StorageType;
import com.ixvelor.sfim.common.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a picture with the camera (from 2) or picks up to max pictures from the gallery (from 1),
 * and returns them to the caller's request 4120: a camera shot as "file_path" with "from_local"
 * false, gallery picks as a PickerResults list with "from_local" true and "is_original".
 */
public class PickImageActivity extends Activity {
    private static final int CAMERA = 1;
    private static final int GALLERY = 2;

    public static void start(Activity activity, int from, String tempFilePath, int maxCount, boolean original) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("file_path", tempFilePath);
        intent.putExtra("max", maxCount);
        intent.putExtra("is_original", original);
        activity.startActivityForResult(intent, 4120);
    }

    public static void startRetake(Activity activity, String tempFilePath) {
        start(activity, 2, tempFilePath, 1, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        int request;
        if (getIntent().getIntExtra("from", 1) == 2) {
            File file = new File(getIntent().getStringExtra("file_path"));
            file.getParentFile().mkdirs();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            request = CAMERA;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("max", 1) > 1);
            request = GALLERY;
        }
        try {
            startActivityForResult(intent, request);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.gallery_invalid, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent result = new Intent();
        if (resultCode == RESULT_OK && requestCode == CAMERA) {
            String path = getIntent().getStringExtra("file_path");
            if (new File(path).length() > 0) {
                result.putExtra("file_path", path);
                result.putExtra("from_local", false);
                setResult(RESULT_OK, result);
            }
        } else if (resultCode == RESULT_OK && data != null) {
            List<PickedItem> items = new ArrayList<PickedItem>();
            for (Uri uri : pickedUris(data, getIntent().getIntExtra("max", 1))) {
                String path = copyToTemp(uri);
                if (path != null) {
                    items.add(new PickedItem(path));
                }
            }
            if (!items.isEmpty()) {
                result.putExtra("from_local", true);
                result.putExtra("is_original", getIntent().getBooleanExtra("is_original", false));
                PickerResults.toIntent(result, items);
                setResult(RESULT_OK, result);
            }
        }
        finish();
    }

    private static List<Uri> pickedUris(Intent data, int max) {
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount() && uris.size() < max; i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * Copies the picked picture into temporary storage; null when it can't be read.
     */
    private String copyToTemp(Uri uri) {
        String path = FileStorage.getWritePath(StringUtils.generateName() + ".jpg", StorageType.TYPE_TEMP);
        try {
            return FileUtils.copy(getContentResolver().openInputStream(uri), path) < 0 ? null : path;
        } catch (Exception e) {
            return null;
        }
    }
}
