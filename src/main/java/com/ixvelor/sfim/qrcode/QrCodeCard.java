/*
 * Shows a QR card for either the current user or a team, chosen by the serializable "type" extra,
 * and lets the user save it as a PNG. onCreate fills the name, note and head views for that type
 * and encodes a JSON string extra as a 400 by 400 QR bitmap. It finishes the activity when a user
 * card lacks its userInfo extra or when encoding fails. For teams, member heads load through a
 * background task whose callback writes into teamHeadView. The save menu item draws the whole card
 * view onto a white bitmap and writes it under Pictures/SFIM on external storage.
 */
package com.ixvelor.sfim.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.GroupHeadImageView;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

public class QrCodeCard extends TActionBarActivity {

	/**
	 * 二维码卡片类型
	 */
	public static enum QrCodeType {
		/**
		 * Selects which extras onCreate reads and which file name the save action uses.
		 */
		MINE, TEAM;
	}

	private View qrCodeContainer;

	private ImageView qrCodeImage;

	private TextView nameText;

	private TextView detailText;

	private XCRoundImageView headImage;

	private TextView noteText;

	/**
	 * Package-private so MemberListCallback can show member or default heads on it from the query
	 * result.
	 */
	GroupHeadImageView teamHeadView;

	private String teamName;

	/**
	 * Read once from the intent in onCreate; the save action switches on it again to name the
	 * file.
	 */
	private QrCodeType cardType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcodecard);
		this.qrCodeContainer = findViewById(R.id.qrcode_view);
		this.qrCodeImage = (ImageView) findViewById(R.id.qrcode);
		this.nameText = (TextView) findViewById(R.id.qrcode_name);
		this.detailText = (TextView) findViewById(R.id.qrcode_detail);
		this.headImage = (XCRoundImageView) findViewById(R.id.qrcode_head);
		this.teamHeadView = (GroupHeadImageView) findViewById(R.id.qrcode_team);
		this.noteText = (TextView) findViewById(R.id.qrcode_note);

		Intent intent = getIntent();
		this.cardType = (QrCodeType) intent.getSerializableExtra("type");
		switch (this.cardType) {
		case MINE:
			// The userInfo extra carries the JSON encoded into the code; the shown name and avatar
			// come from the current user instead.
			if (intent.hasExtra("userInfo")) {
				String name = UserService.getCurrentUser().name;
				this.detailText.setVisibility(View.GONE);
				this.nameText.setText(name);
				this.headImage.setVisibility(View.VISIBLE);
				this.teamHeadView.setVisibility(View.GONE);
				this.teamHeadView.setImageResource(0);
				AvatarLoader.loadAvatar(UserService
						.getCurrentUser().imgUrl, headImage);
				setTitle(getResources().getString(R.string.qrcodecard));
				this.noteText.setText(getResources().getString(
						R.string.qrcode_note_ming));
				String json = intent.getStringExtra("userInfo");
				try {
					// An encoding failure ends the activity instead of showing an empty card.
					Bitmap bit = QrCodeCard.createQrBitmap(json);
					this.qrCodeImage.setImageBitmap(bit);	
				} catch (WriterException e) {
					e.printStackTrace();
					finish();
				}

			} else
				finish();
			break;
		case TEAM:
			setTitle(getResources().getString(R.string.team_qrcode));
			this.noteText.setText(getResources().getString(
					R.string.qrcode_note_team));
			this.teamName = intent.getStringExtra("teamName");
			this.detailText.setVisibility(View.VISIBLE);
			this.nameText.setText(this.teamName);
			// The member count is inserted as given, e.g. "12" shows as (共12人); a missing extra
			// prints null.
			this.detailText.setText(String.format("(共%s人)",
					intent.getStringExtra("teamMemberCount")));
			this.headImage.setVisibility(View.GONE);
			this.headImage.setImageResource(0);
			this.teamHeadView.setVisibility(View.VISIBLE);
			String teamId = intent.getStringExtra("teamId");
			// Without a team id no member query runs and the default head is shown at once.
			if (teamId == null) {
				this.teamHeadView.showDefaultHead();
			} else {
				new MemberQueryTask().execute(teamId);
			}
			String json = intent.getStringExtra("teaminfo");
			try {
				Bitmap bit = QrCodeCard.createQrBitmap(json);
				this.qrCodeImage.setImageBitmap(bit);
			} catch (WriterException e) {
				e.printStackTrace();
				finish();
			}
			break;
		default:
			finish();
			break;
		}
	}

/**
 * Runs the member list query off the main thread; its result reaches this activity only through
 * MemberListCallback, via card.
 */
final class MemberQueryTask extends AsyncTask<String, Void, Void> {

	// Outer activity, reachable from the member list callback
	final QrCodeCard card = QrCodeCard.this;
		
	@Override
	final protected Void doInBackground(String... params) {
		// Only the first parameter is used as the team id.
		NIMClient.getService(TeamService.class).queryMemberList(params[0]).setCallback(new MemberListCallback(this));
		return null;
	}
	
}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.qrcodecard_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.qrcodecard_save:
			// 检查SDCard可用
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 保存二维码到本地
				this.qrCodeContainer.setDrawingCacheEnabled(true);
				this.qrCodeContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				this.qrCodeContainer.setDrawingCacheBackgroundColor(Color.WHITE);
				View v = this.qrCodeContainer;

				// The bitmap takes the container's current size, so the view must already be laid
				// out; the white fill keeps transparent areas white in the PNG.
				Bitmap bit = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
						Bitmap.Config.ARGB_8888);

				Canvas can = new Canvas(bit);
				can.drawColor(Color.WHITE);
				v.draw(can);

				File sdcardpath = Environment.getExternalStorageDirectory();
				File dir = new File(sdcardpath, "Pictures/SFIM");

				if (!dir.exists()) {
					dir.mkdirs();
				}

				File qrcodefile = null;
				String path = "";
				String savePath = "";
				switch (this.cardType) {
				case MINE:
					// This fixed name is what DecodePhotoRunnable checks to sample a saved own
					// card to about 200 pixels high.
					savePath = "my_qrcode_card_aos.png";
					qrcodefile = new File(dir, savePath);
					path = getResources().getString(R.string.save_to)
							+ sdcardpath.getPath() + "/Pictures/SFIM/" + savePath;
					break;
				case TEAM:
					// The team name goes into the file name, path separators made underscores so the
					// file stays in dir; saving two teams with the same name overwrites one file.
					savePath = String.format("team_qrcode_%s.png", String.valueOf(this.teamName).replace(File.separatorChar, '_'));
					qrcodefile = new File(dir, savePath);
					path = getResources().getString(R.string.save_to)
							+ sdcardpath.getPath() + "/Pictures/SFIM/" + savePath;
					break;
				default:
					break;
				}

				FileOutputStream fos = null;

				try {
					fos = new FileOutputStream(qrcodefile);
					bit.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();

					// The media scanner broadcast makes the new file visible to gallery apps.
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.fromFile(qrcodefile));
					sendBroadcast(intent);

					Toast.makeText(this, path, Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on success and failure alike, freeing the drawing cache and the bitmap
					// pixels.
					v.destroyDrawingCache();
					if (bit != null) {
						bit.recycle();
					}
				}
			} else {
				Toast.makeText(this, R.string.no_sdcard_save_refuse,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Encodes content as a UTF-8 QR code and converts the matrix to a bitmap with black set
	 * modules.
	 */
	private static Bitmap createQrBitmap(String content)
			throws com.google.zxing.WriterException {
		int width = 400;
		int height = 400;

		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

		BitMatrix matrix = new MultiFormatWriter().encode(content,
				BarcodeFormat.QR_CODE, width, height, hints);

		// The writer can return a matrix of a different size than requested, so the pixel buffer
		// follows its actual dimensions.
		width = matrix.getWidth();
		height = matrix.getHeight();

		// Unset entries stay 0, fully transparent in ARGB_8888, so only dark modules are drawn.
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			// Row-major index: pixel (x, y) sits at y * width + x, e.g. (3, 2) in a 400-wide
			// matrix is 803.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[offset + x] = Color.BLACK;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}

}
