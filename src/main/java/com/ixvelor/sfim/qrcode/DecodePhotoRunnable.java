/*
 * Decodes a QR code from the photo at the capture activity's photoFilePath and reports the outcome
 * through the activity's handler: what 200 with the parsed result text, or 300 when the decoder
 * returns null. The file is read twice, first for its bounds only to choose a sample size, then as
 * a downscaled bitmap. The progress dialog is dismissed and the bitmap recycled after the message
 * is sent.
 */
package com.ixvelor.sfim.qrcode;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.ixvelor.sfim.qrcode.scan.decode.QrCodeDecoder;

final class DecodePhotoRunnable implements Runnable {
	
	final CaptureActivity activity;
	final ProgressDialog progressDialog;

	DecodePhotoRunnable( CaptureActivity activity, ProgressDialog progressDialog ) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void run() {
		String photoPath = this.activity.photoFilePath;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoPath, opts);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap;
		if(photoPath.contains("my_qrcode_card_aos")) {
			// Paths containing the saved own-card file name are sampled to about 200 pixels high,
			// e.g. 1000 high gives 5; under 200 gives 0, which is raised to 1.
			int sampleSize = (int) (opts.outHeight / 200F);
			opts.inSampleSize = sampleSize > 0 ? sampleSize : 1;
			bitmap = BitmapFactory.decodeFile(photoPath, opts);
		} else {
			float maxHeight = 800.0F;
			float maxWidth = 480.0F;
			float size = 1.0F;
			int photoHeight = opts.outHeight;
			int photoWidth = opts.outWidth;
			if(photoHeight > maxHeight || photoWidth > maxWidth) {
				int heightRatio = Math.round(photoHeight / maxHeight);
				int widthRatio = Math.round(photoWidth / maxWidth);
				// Uses the smaller rounded ratio, e.g. 2400 by 960 gives ratios 3 and 2, so sample
				// size 2; photos within 800 by 480 keep size 1.
				size = heightRatio >= widthRatio ? widthRatio : heightRatio;
			}

			opts.inSampleSize = (int)size;
			bitmap = BitmapFactory.decodeFile(photoPath, opts);
		}

		Result result = new QrCodeDecoder().decode(bitmap);
		Message msg;
		if(result != null) {
			msg = this.activity.handler.obtainMessage();
			msg.what = 200;
			msg.obj = ResultParser.parseResult(result).toString();
			this.activity.handler.sendMessage(msg);
		} else {
			msg = this.activity.handler.obtainMessage();
			msg.what = 300;
			this.activity.handler.sendMessage(msg);
		}

		this.progressDialog.dismiss();
		if(bitmap != null) {
			bitmap.recycle();
		}

	}
}
