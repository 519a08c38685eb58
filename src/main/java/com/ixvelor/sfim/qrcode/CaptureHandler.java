package com.ixvelor.sfim.qrcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.qrcode.scan.decode.QrCodeDecoder;

/**
 * 扫描界面的消息: 100 预览帧, 200 图片识别出的内容, 300 图片中没有二维码
 */
final class CaptureHandler extends Handler {
	final CaptureActivity activity;

	CaptureHandler(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case CaptureActivity.MSG_FRAME:
				Result result = new QrCodeDecoder().decode((Bitmap) msg.obj);
				if (result != null) {
					activity.camera.close();
					activity.handleResult(ResultParser.parseResult(result).toString());
				} else {
					activity.camera.requestFrame(this, CaptureActivity.MSG_FRAME);
				}
				break;
			case 200:
				activity.handleResult((String) msg.obj);
				break;
			case 300:
				Toast.makeText(activity, R.string.qrcode_not_found, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
