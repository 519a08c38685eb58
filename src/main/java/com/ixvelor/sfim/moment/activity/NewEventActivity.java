/*
 * Lets the user compose and publish a moment made of text with emoji, up to nine pictures, an
 * optional voice recording, a located city and a privilege choice. Pictures arrive through picker
 * and camera results: onActivityResult stores them in pendingResult, and onResume turns them into
 * entries of picturePaths shown by PictureAdapter. On send, the upload tasks post each returned
 * URL to messageHandler. handleMessage collects the URLs into pictureUrls and audioUrl and calls
 * publishEvent once every expected URL is in. publishEvent then assembles the JSON text, encrypts
 * it with CryptoUtil and posts it through HttpClient2.
 */
package com.ixvelor.sfim.moment.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.handler.HandlerFactory;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.common.media.picker.activity.PreviewImageFromCameraActivity;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.media.picker.model.PickedItem;
import com.ixvelor.sfim.common.media.picker.model.PickerResults;
import com.ixvelor.sfim.common.util.file.FileUtils;
import com.ixvelor.sfim.common.util.image.ImageCompressor;
import com.ixvelor.sfim.common.util.storage.StorageType;
import com.ixvelor.sfim.common.util.storage.FileStorage;
import com.ixvelor.sfim.common.util.string.StringUtils;
import com.ixvelor.sfim.common.util.view.ButtonFactory;
import com.ixvelor.sfim.common.util.sys.DensityUtil;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.moment.file.AudioRecordData;
import com.ixvelor.sfim.session.activity.PickImageActivity;
import com.ixvelor.sfim.session.emoji.ChatInputListener;
import com.ixvelor.sfim.session.emoji.EmojiPanel;
import com.ixvelor.sfim.session.gallery.MediaUtils;
import com.ixvelor.sfim.team.ui.TeamInfoGridView;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 
 * 发表新动态
 * 
 */
public class NewEventActivity extends TActionBarActivity implements
		Handler.Callback, AMapLocationListener, ChatInputListener {
	
	/**
	 * Emoji pager and page container are looked up with findViewById in onCreate and handed to
	 * EmojiPanel; they are not bound by ButterKnife.
	 */
	protected ViewPager viewPager;

	protected LinearLayout emojiPage;

	/**
	 * Obtained from HandlerFactory; runs the delayed keyboard and emoji tasks and the MediaUtils
	 * file callback.
	 */
	protected Handler uiHandler;

	/**
	 * TEXT, PICTURE and GALLERY arrive as the "EventType" intent extra; PIC and ADD are only tags
	 * stored on grid cells to tell a picture from the add cell.
	 */
	enum EventType {
		TEXT, PICTURE, GALLERY, PIC, ADD
	};

	@Bind(R.id.newEvent_content)
	EditText messageEditText;// 输入框

	@Bind(R.id.newEvent_emoji_bt)
	ToggleButton imageButton;

	@Bind(R.id.newEvent_gridview)
	TeamInfoGridView gridview;

	@Bind(R.id.newEvent_radio)
	TextView radio;

	@Bind(R.id.newEvent_location)
	TextView location;

	@Bind(R.id.newEvent_location_bt)
	ToggleButton location_bt;

	@Bind(R.id.newEvent_privilege)
	TextView privilege;

	@Bind(R.id.buttonViewStartPlayAudio)
	FrameLayout radioView;

	@Bind(R.id.textViewAudioLength)
	TextView textViewAudioLength;

	@Bind(R.id.imageViewAudio)
	ImageView paly;

	@Bind(R.id.progressPlayAudio1)
	ImageView progressPlayAudio;

	@Bind(R.id.newEvent_del_radio)
	ImageButton del_radio;

	private View rootView;

	private TextView sendButton;

	EventType eventType;

	ProgressDialog progressDialog;

	PictureAdapter pictureAdapter;

	// Handler
	Handler messageHandler;

	/**
	 * Created lazily by playAudio and reused; delRadio and onDestroy drop it so the next play
	 * builds a new one.
	 */
	private AudioPlayer audioPlayer;

	/**
	 * Recording file from RecorderActivity; null means no recording, which playAudio and
	 * confirmDiscard both check.
	 */
	File audioFile;

	/**
	 * Taken from AudioRecordData; shown by showAudioLength and sent as the voice duration in
	 * publishEvent.
	 */
	private long audioDuration;

	/**
	 * Message codes for messageHandler: 1 carries a picture URL, 2 carries the audio URL.
	 * NewEventUpdateCallback and NewEventSendCallback send the literals 1 and 2, so these values
	 * must not change.
	 */
	private final int pictureUrlMessage = 1, audioUrlMessage = 2;

	private boolean sending = false;
	private boolean loading = false;

	/**
	 * Grid cap: PictureAdapter shows no add cell at 9 pictures, and the picker is asked for the
	 * remaining 9 minus picturePaths.size().
	 */
	public final int maxPictures = 9;
	public final String imageSuffix = ".jpg";
	public final String imageMimeType = "image/jpeg";
	/**
	 * Local paths of picked pictures in grid order; its size is also the number of picture URLs
	 * handleMessage waits for.
	 */
	ArrayList<String> picturePaths = new ArrayList<String>();

	// 地图定位管理
	LocationManagerProxy locationManager;

	/**
	 * Boxed and null until the first successful fix in onLocationChanged.
	 */
	private Double longitude;

	private Double latitude;

	String city;

	// 表情相关
	LinearLayout emojiLayout;
	protected EmojiPanel emojiPanel = null;

	/**
	 * Upload URLs appended one per picture message; publishEvent writes them in arrival order.
	 */
	private List<String> pictureUrls = new ArrayList<String>();

	/**
	 * Empty until the audio upload reports a URL; handleMessage uses emptiness to tell that the
	 * audio URL is still pending.
	 */
	private String audioUrl = "";

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	protected static final int REQUEST_CHOOSE_ALBUM = 4120;
	protected static final int REQUEST_PREVIEW = 4121;
	private static final int REQUEST_PRIVILEGE = 8194;
	private static final int REQUEST_RECORD_AUDIO = 8193;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = getLayoutInflater().inflate(R.layout.activity_new_event,
				null);
		setContentView(rootView);

		uiHandler = HandlerFactory.getHandler(this);
		messageHandler = new Handler(this);

		// Must come after setContentView, because the binder looks up every bound view in the
		// window just inflated.
		ButterKnife.bind(this);

		// The switch below depends on this extra; PICTURE and GALLERY enable the picture grid,
		// TEXT hides it.
		eventType = (EventType) getIntent().getSerializableExtra("EventType");

		/* 定位 */
		startLocating();

		emojiLayout = (LinearLayout) findViewById(R.id.message_activity_emoji_layout);

		viewPager = (ViewPager) findViewById(R.id.message_activity_emoji_viewpager);
		emojiPage = (LinearLayout) findViewById(R.id.message_activity_emoji_page);

		messageEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		// Touching the text field closes an open emoji panel; returning false still lets the field
		// get the touch and show the cursor.
		messageEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (imageButton.isChecked()) {
					imageButton.setChecked(false);
					hideEmojiPanel();
				}

				return false;
			}
		});

		messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// showEmojiPanel itself focuses the field before the panel is shown; only a focus
				// that comes while the panel is shown closes it.
				if (hasFocus && imageButton.isChecked() && emojiLayout.getVisibility() == View.VISIBLE) {
					imageButton.setChecked(false);
					hideEmojiPanel();
				}
			}
		});

		messageEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edit) {

			}
		});

		switch (eventType) {
		case PICTURE:
		case GALLERY:
			picturePaths = new ArrayList<String>();
			pictureAdapter = new PictureAdapter();

			gridview.setSelector(R.color.transparent);
			gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});

			gridview.setAdapter(pictureAdapter);
			// Cells are told apart by the EventType tag set in PictureAdapter.getView: the add
			// cell opens the picker, a picture cell asks to delete that picture.
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					EventType type = (EventType) view
							.getTag(R.id.addevent_pic_item_tag);

					if (type == EventType.ADD) {
						showPickImageDialog();
					} else if (type == EventType.PIC) {
						showDeletePicDialog(position);
					}
				}
			});

			gridview.setVisibility(View.VISIBLE);
			break;
		case TEXT:
			gridview.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Checking the toggle restores the last known city and makes sure locating has started;
		// unchecking blanks the label, and publishEvent then sends an empty geoLoc.
		location_bt
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							location.setText(city);
							startLocating();
						} else {
							location.setText("");
						}
					}
				});

		// 表情
		imageButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking closes the panel and brings the keyboard back after 200 ms
						// through showKeyboardDelayed.
						if (isChecked) {
							showEmojiPanel();
						} else {
							showKeyboardDelayed();
						}
					}
				});

		// 语音
		radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The keyboard is hidden and any playing recording is stopped before
				// RecorderActivity opens; its result comes back as REQUEST_RECORD_AUDIO.
				hideKeyboard();

				Intent intent = new Intent(NewEventActivity.this,
						RecorderActivity.class);
				startActivityForResult(intent, REQUEST_RECORD_AUDIO);
				if (audioPlayer != null && audioPlayer.isPlaying()) {
					audioPlayer.stop();
				}
			}
		});

		// Not cancelable, so back cannot close the dialog while an upload is in progress.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		// The send button is created in code with ButtonFactory rather than declared in the
		// layout.
		sendButton = ButtonFactory.create(this, R.string.send);
		sendButton.setBackgroundResource(R.drawable.g_white_btn_selector);
		sendButton.setEnabled(true);
		sendButton.setTextColor(getResources().getColor(R.color.color_blue_0888ff));
		sendButton.setPadding(DensityUtil.dpToPx(10.0F), 0, DensityUtil.dpToPx(10.0F), 0);

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				progressDialog.setMessage("正在上传，请稍后...");
				// Picture and audio uploads run in parallel. handleMessage publishes once every
				// expected URL has arrived. SendClickListener refuses a picture event without
				// pictures and a text event with neither text nor recording.
				new SendClickListener(NewEventActivity.this).onClick(v);
			}
		});
	}

	/**
	 * Builds the request body by string concatenation in this order: uuid, userAccount, privilege,
	 * then a content object holding text, pictures, voice and geoLoc, then timeStamp. Only the
	 * text goes through JSONObject.quote; city, URLs and coordinates are inserted as they are.
	 */
	final void publishEvent() {
		hideKeyboard();

		for (String u : pictureUrls) {
			Log.e("云存储图片地址", u);
		}

		StringBuffer buffer = new StringBuffer();

		// geoLoc is placed last in content, so it has no trailing comma, while pics and voice each
		// end with one.
		if (location_bt.isChecked()) {
			buffer.append("\"geoLoc\": {\"city\": \"" + location.getText().toString()
					+ "\",\"lng\":\"" + longitude + "\",\"lat\":\"" + latitude + "\"}");
		} else {
			buffer.append("\"geoLoc" + "\":{}");
		}

		// 照片区
		StringBuffer pics = new StringBuffer("\"pictures\" : ");

		// Example: URLs a and b give "pictures" : ["a", "b" ], and no URLs gives "pictures" : [],.
		if (pictureUrls.size() > 0) {
			pics.append("[");
			for (int i = 0; i < pictureUrls.size(); i++) {
				if (i == 0)
					pics.append("\"" + pictureUrls.get(i) + "\"");
				else
					pics.append(", \"" + pictureUrls.get(i) + "\" ");
			}

			pics.append("],");
		} else {
			pics.append("[],");
		}

		// 语音区
		StringBuffer voice = new StringBuffer("\"voice\" : {");
		// The voice object gets url and duration only when the recording frame is shown and an
		// audio URL has arrived; otherwise it is written as an empty object.
		if (radioView.isShown() && !TextUtils.isEmpty(audioUrl))
			voice.append("\"url\" :").append("\"" + audioUrl + "\",")
					.append("\"duration\": ").append("" + audioDuration + "}")
					.append(",");
		else
			voice.append("},");

		// 头区
		StringBuffer stringBuffer = new StringBuffer("{");

		// uuid
		stringBuffer
				.append("\"uuid\":")
				.append("\"" + UUID.randomUUID().toString() + "\",");
		// userAccount
		stringBuffer.append("\"userAccount\":").append(
				"\"" + UserService.getCurrentUser().account + "\",");
		// privilege
		stringBuffer
				.append("\"privilege\": ")
				.append("\""
						+ (privilege
								.getText()
								.equals(getResources().getString(
										R.string.privilege_all)) ? 1 : 2)
						+ "\",");

		// 内容
		stringBuffer.append("\"content\":{");
		stringBuffer.append("\"text\":")
				.append(JSONObject.quote(messageEditText.getText().toString()) + ",");
		stringBuffer.append(pics);
		stringBuffer.append(voice);
		stringBuffer.append(buffer);
		stringBuffer.append("},");

		// 时间戳
		stringBuffer.append("\"timeStamp\":" + System.currentTimeMillis());

		stringBuffer.append("}");

		// The body is encrypted with CryptoUtil before the POST, and NewEventUploadCallback
		// receives the response.
		HttpClient2
				.getInstance()
				.post("http://203.0.113.10:9183/moments/services/EventServices/addEventAES",
						null, CryptoUtil.encrypt(stringBuffer.toString()),
						new NewEventUploadCallback(this));
	}

	/**
	 * Example: a duration of 5 shows 5" and a duration of 0 clears the text.
	 */
	void showAudioLength(long duration) {
		if (duration >= 1) {
			textViewAudioLength.setText(duration + "\"");
		} else {
			textViewAudioLength.setText("");
		}
	}

	/**
	 * Holds a picture result from onActivityResult until onResume, which applies it once and sets
	 * it back to null.
	 */
	private PendingResult pendingResult;

	private static final class PendingResult {
		public Intent intent;
		public int sourceType;
		public boolean sendOnReturn = false;
		public boolean consumed = false;

		/**
		 * LOCAL marks pictures chosen from the album, returned directly; SEND marks a camera shot
		 * confirmed in the preview screen.
		 */
		public static final class ResultSource {
			public static final int LOCAL = 1, SEND = 2;
			private static final int[] VALUES = new int[] {
					LOCAL, SEND };
		}
	}

	/**
	 * One instance is reused, so a second result before onResume overwrites the first.
	 */
	private void setPendingResult(Intent intent, int sourceType,
			boolean sendOnResult) {
		if (pendingResult == null) {
			pendingResult = new PendingResult();
		}
		pendingResult.intent = intent;
		pendingResult.sourceType = sourceType;
		pendingResult.sendOnReturn = sendOnResult;
		pendingResult.consumed = false;
	}

	/**
	 * The grid position is used as the list index; this holds because the add cell is always the
	 * last cell.
	 */
	void showDeletePicDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.del_pic)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								picturePaths.remove(position);
								pictureAdapter.notifyDataSetChanged();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		builder.create().show();
	}

	// from == 1: pick up to count local images; from == 2: a single image
	void openPicker(int count, int from) {
		hideKeyboard();
		// A fresh temp path is made for every call and is used as the target file when the camera
		// is chosen.
		String path = FileStorage.getWritePath(StringUtils.makeFileName() + imageSuffix,
				StorageType.TYPE_TEMP);
		if (from == 1) {
			PickImageActivity.start(this, from, path, count, false);
		} else if (from == 2) {
			PickImageActivity.start(this, from, path, 1, false);
		}
	}

	/**
	 * The field needs focus before showSoftInput, or no keyboard appears.
	 */
	void showKeyboard(EditText text) {
		text.requestFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.showSoftInput(text, 0);
	}

	/**
	 * The item order must match pickerChoiceListener: index 0 is capture, index 1 is the image
	 * folder.
	 */
	private void showPickImageDialog() {
		String[] items = { getResources().getString(R.string.capture),
				getResources().getString(R.string.picker_image_folder) };
		new AlertDialog.Builder(this).setItems(items, pickerChoiceListener)
				.show();
	}

	/**
	 * The layout is made visible now and again by showEmojiTask after 200 ms; hideEmojiPanel
	 * cancels that task if the panel is closed in between. The EmojiPanel is built only on first
	 * use.
	 */
	void showEmojiPanel() {
		hideKeyboard();
		messageEditText.requestFocus();
		uiHandler.postDelayed(showEmojiTask, 200L);
		emojiLayout.setVisibility(View.VISIBLE);
		if (emojiPanel == null) {
			emojiPanel = new EmojiPanel(this, this, viewPager, emojiPage, 0);
		}
	}

	/**
	 * The 200 ms delay lets the emoji panel go away before the keyboard is requested.
	 */
	private void showKeyboardDelayed() {
		hideEmojiPanel();
		uiHandler.postDelayed(showKeyboardTask, 200L);
	}

	@OnClick(R.id.newEvent_privilege_bt)
	public void setPrivilege() {
		// The current label is passed so that PrivilegeActivity can start from the present choice.
		Intent intent = new Intent(this, PrivilegeActivity.class);
		// The label shows the current choice (privilege_all until PrivilegeActivity returns one).
		intent.putExtra("privilege", privilege.getText().toString());
		startActivityForResult(intent, REQUEST_PRIVILEGE);
	}

	/**
	 * Resets the recording UI, stops playback and drops the file and player so that playAudio
	 * returns early afterwards.
	 */
	@OnClick(R.id.newEvent_del_radio)
	protected void delRadio() {
		restoreAudio(null, false);
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.stop();
		}
		audioFile = null;
		audioPlayer = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// locationManager is already set here because onCreate calls startLocating before any
		// pause.
		locationManager.removeUpdates(this);
		locationManager.destroy();

		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		audioFile = null;
		audioPlayer = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applied once: the SEND branch receives the preview's file through MediaUtils on
		// uiHandler, and the LOCAL branch copies every non-empty path from the picker result. Both
		// add to picturePaths and refresh the grid.
		if (pendingResult != null) {
			if (pendingResult.sourceType == PendingResult.ResultSource.SEND) {
				// 图片文件路径信息
				final Intent intent = pendingResult.intent;

				MediaUtils.postDelayedTask(uiHandler, intent,
						new MediaUtils.FileCallback() {
							@Override
							public void onFileReady(File file, boolean isImage) {
								picturePaths.add(file.getAbsolutePath());

								if (pictureAdapter != null) {
									pictureAdapter.notifyDataSetChanged();
								}
							}
						});
			} else if (pendingResult.sourceType == PendingResult.ResultSource.LOCAL) {
				// 获取异步路径回调
				Intent intent = pendingResult.intent;

				MediaUtils.PathsCallback callback = new MediaUtils.PathsCallback() {
					@Override
					public void onPathsResult(List<String> results) {
						for (String path : results) {
							if (!TextUtils.isEmpty(path)) {
								picturePaths.add(path);
							}
						}

						if (pictureAdapter != null) {
							pictureAdapter.notifyDataSetChanged();
						}
					}
				};

				intent.getBooleanExtra("is_original", false);

				List<PickedItem> list = PickerResults.fromIntent(intent);
				if (list == null) {
					Toast.makeText(this, R.string.picker_image_error,
							Toast.LENGTH_LONG).show();
				} else {
					List<String> paths;
					paths = new ArrayList<String>();
					for (PickedItem pickedItem : list) {
						paths.add(pickedItem.filePath);
					}
					callback.onPathsResult(paths);
				}
			}

			pendingResult = null;
		}
		// Volume keys follow the stream type UserService gives for playback.
		setVolumeControlStream(UserService.getStreamType());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored, so a cancelled picker, preview or recorder
		// changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CHOOSE_ALBUM) {
				if (data == null) {
					Toast.makeText(this, R.string.picker_image_error,
							Toast.LENGTH_LONG).show();
				} else {
					// An album result is queued for onResume; a camera shot is compressed and
					// shown in the preview first.
					boolean fromLocal = data.getBooleanExtra("from_local", false);
					if (fromLocal) {
						// 选择本地图片立即返回
						setPendingResult(data, PendingResult.ResultSource.LOCAL,
								true);
					} else {
						// 选择拍照需要预览，预览之后返回
						Intent intent = new Intent();
						String origImagePath = data.getStringExtra("file_path");
						if (TextUtils.isEmpty(origImagePath)) {
							Toast.makeText(this, R.string.picker_image_error,
									Toast.LENGTH_LONG).show();
						} else {
							File origImageFile = new File(origImagePath);

							// 将原图路径放入预览Activity需要的Intent
							intent.putExtra("OrigImageFilePath", origImagePath);

							// 压缩原图
							File imageFile = ImageCompressor.compress(
									origImageFile, imageMimeType);

							// In this branch from_local was false or missing; getBoolean defaults
							// to true, so the original file is deleted only when the extra is
							// present and false.
							if (!data.getExtras().getBoolean("from_local", true)) {
								// 如果是拍照，删除原图
								FileUtils.deleteFile(origImagePath);
							}

							boolean valid = true;
							if (imageFile == null) {
								Toast.makeText(this, R.string.picker_image_error,
										Toast.LENGTH_LONG).show();
								valid = false;
							} else {
								ImageCompressor.processCompressed(imageFile);
								// 将最终的图片路径放入预览Activity需要的Intent
								intent.putExtra("ImageFilePath",
										imageFile.getAbsolutePath());
							}

							if (valid) {
								intent.setClass(NewEventActivity.this,
										PreviewImageFromCameraActivity.class);
								startActivityForResult(intent, REQUEST_PREVIEW);
							}
						}
					}
				}
			} else if (requestCode == REQUEST_PREVIEW) {
				// RESULT_SEND queues the previewed file; RESULT_RETAKE opens the camera again with
				// a new temp path, and its result comes back here as another album result.
				if (data.getBooleanExtra("RESULT_SEND", false)) {
					setPendingResult(data, PendingResult.ResultSource.SEND, false);
				} else if (data.getBooleanExtra("RESULT_RETAKE", false)) {
					String path = FileStorage.getWritePath(
							StringUtils.makeFileName() + imageSuffix,
							StorageType.TYPE_TEMP);
					if (requestCode == REQUEST_PREVIEW) {
						PickImageActivity.startRetake(NewEventActivity.this, path);
					}
				}
			} else if (requestCode == REQUEST_PRIVILEGE) {
				String choice = data.getStringExtra("privilege");
				// The chosen text goes into both label and tag; publishEvent compares the label
				// against privilege_all to send 1, and sends 2 otherwise.
				privilege.setText(choice);
				privilege.setTag(choice);
			} else if (requestCode == REQUEST_RECORD_AUDIO) {
				restoreAudio(data, true);
			}
		}
	}

	/**
	 * With set true, data must carry an AudioRecordData under "data"; with set false, data is not
	 * read and may be null.
	 */
	private void restoreAudio(Intent data, boolean set) {
		if (set) {
			AudioRecordData record = (AudioRecordData) data.getSerializableExtra("data");
			audioDuration = record.duration;
			showAudioLength(audioDuration);
			audioFile = record.file;
			radioView.setVisibility(View.VISIBLE);
			radio.setText("");
			del_radio.setVisibility(View.VISIBLE);
		} else {
			radioView.setVisibility(View.GONE);
			del_radio.setVisibility(View.GONE);
			radio.setText(R.string.add_radio);
		}
	}

	final void hideKeyboard() {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The token comes from messageEditText, and clearing focus afterwards keeps the focus
		// listener from reacting to a later refocus of the same field.
		imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
		messageEditText.clearFocus();
	}

	final void hideEmojiPanel() {
		// Removing showEmojiTask stops a pending delayed show from reopening the panel just
		// closed.
		uiHandler.removeCallbacks(showEmojiTask);
		if (emojiLayout != null) {
			emojiLayout.setVisibility(View.GONE);
		}
	}

	final void startLocating() {
		// Requests start only while locationManager is null: provider "lbs", at least 60000 ms
		// between updates, 10 m minimum distance.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData("lbs", 60000L, 10.0F, this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The back key is consumed here and routed to confirmDiscard. With the emoji panel open it
		// takes the default back handling, so onBackPressed closes the panel.
		if (keyCode == KeyEvent.KEYCODE_BACK && !imageButton.isChecked()) { // 捕捉返回键
			confirmDiscard();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Only fixes with error code 0 update city and coordinates, and the label is written even
		// when location_bt is unchecked.
		if (aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			city = aLocation.getCity();
			latitude = aLocation.getLatitude();
			longitude = aLocation.getLongitude();

			location.setText(city);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		int id = item.getItemId();
		// The toolbar home button goes through the same discard check as the back key.
		if (id == android.R.id.home) {
			hideKeyboard();
			confirmDiscard();
		} else {
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	@Override
	public void onBackPressed() {
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.stop();
		}

		// With the emoji panel open, back only closes it and unchecks the toggle; otherwise the
		// screen closes.
		if (imageButton.isChecked()) {
			hideEmojiPanel();
			imageButton.setChecked(false);
		} else {
			super.onBackPressed();
		}
	}

	@OnClick(R.id.buttonViewStartPlayAudio)
	protected void playAudio() {

		if (audioFile == null) {
			return;
		}
		// The player is reused, but each play sets a new listener and data source from the current
		// audioFile.
		if (audioPlayer == null) {
			audioPlayer = new AudioPlayer(getApplicationContext());

		}
		audioPlayer.setOnPlayListener(new OnPlayListener() {
			@Override
			public void onPrepared() {

			}

			@Override
			public void onCompletion() {
				// On completion, interruption or error, the length text is written again from
				// audioDuration.
				showAudioLength(audioDuration);
			}

			@Override
			public void onInterrupt() {
				showAudioLength(audioDuration);
			}

			@Override
			public void onError(String error) {
				showAudioLength(audioDuration);
			}

			@Override
			public void onPlaying(long curPosition) {

			}
		});

		audioPlayer.setDataSource(audioFile.getAbsolutePath());
		audioPlayer.start(UserService.getStreamType());
	}

	private void confirmDiscard() {
		// The dialog appears only when there is text, a picked picture or a recording (or their
		// uploaded URLs) or a located city. Otherwise the screen closes at once. Once a location
		// fix arrives, city is set, so the dialog always shows.
		if (!TextUtils.isEmpty(messageEditText.getText().toString())
				|| pictureUrls.size() > 0 || !TextUtils.isEmpty(audioUrl)
				|| picturePaths.size() > 0 || audioFile != null
				|| !TextUtils.isEmpty(city)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.clear_moment_content)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									NewEventActivity.this.finish();
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			builder.create().show();
		} else {
			finish();
		}
	}

	/**
	 * params[0] is the recording file or null. With null, it posts an empty audio URL at once, so
	 * handleMessage still gets its audio message.
	 */
	final class UploadImageTask extends AsyncTask {
		final NewEventActivity activity = NewEventActivity.this;

		@Override
		protected Object doInBackground(Object[] params) {
			// The audio URL is cleared before uploading, so handleMessage treats the audio as
			// pending until the callback reports it.
			audioUrl = "";
			File file = (File) params[0];
			if (null != file) {
				HttpClient2.getInstance().uploadFile(file, new NewEventSendCallback(this));
			} else {
				Message message = Message.obtain();
				message.what = audioUrlMessage;
				message.obj = "";
				messageHandler.sendMessage(message);
			}
			return null;
		}

	}

	/**
	 * params[0] is the list of picture paths; each file is uploaded on its own, and
	 * NewEventUpdateCallback reports each URL back.
	 */
	final class UploadImagesTask extends AsyncTask {
		final NewEventActivity activity = NewEventActivity.this;

		@Override
		protected Object doInBackground(Object[] params) {
			// Clearing first makes the URL count start from zero for this send, which
			// handleMessage compares with picturePaths.size().
			pictureUrls.clear();

			ArrayList<String> files = (ArrayList<String>) params[0];
			if (null != files && files.size() > 0) {
				for (int i = 0; i < files.size(); i++)
					HttpClient2.getInstance().uploadFile(new File(files.get(i)), new NewEventUpdateCallback(this));
			} else {
				Message message = Message.obtain();
				message.what = pictureUrlMessage;
				message.obj = "";
				messageHandler.sendMessage(message);
			}

			return null;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Example: 3 pictures plus a recording. This case publishes on the third URL only if the
		// audio URL is already set. Otherwise the audio case publishes when the audio URL arrives.
		case pictureUrlMessage:
			pictureUrls.add(msg.obj.toString());
			if (pictureUrls.size() != picturePaths.size()
					|| (radioView.isShown() && TextUtils.isEmpty(audioUrl))) {
				return true;
			} else {
				publishEvent();
			}

			break;
		case audioUrlMessage:
			// For a TEXT event, the audio message alone triggers the publish; for picture events
			// it waits until the count of picture URLs equals the count of paths, with at least
			// one path.
			audioUrl = msg.obj.toString();
			if (eventType == EventType.GALLERY || eventType == EventType.PICTURE) {
				if (picturePaths.size() <= 0
						|| picturePaths.size() != pictureUrls.size()) {
					return true;
				}
			}
			publishEvent();
			break;
		}
		return true;
	}

	/**
	 * Each picture is a grid cell, followed by an add cell while fewer than maxPictures are
	 * picked.
	 */
	final class PictureAdapter extends BaseAdapter {
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// Example: 3 paths give 4 cells with the add cell at position 3; 9 paths give 9 cells
			// and no add cell.
			return picturePaths.size() < maxPictures ? picturePaths.size() + 1 : maxPictures;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// Valid only for picture positions; getView never calls it for the add cell.
			return picturePaths.get(position);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled, so the background, image and tag are set again on every call
			// rather than only at inflation.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.addevent_pic_item, null);
			}

			ImageView pic = (ImageView) convertView
					.findViewById(R.id.addevent_pic);

			if (picturePaths.size() < maxPictures && position == getCount() - 1) {
				// Loading an empty path clears any picture left on a recycled cell before the add
				// icon is set as its background.
				AvatarLoader.getInstance().display("", pic);

				pic.setBackgroundResource(R.drawable.team_member_add_selector);

				convertView.setTag(R.id.addevent_pic_item_tag, EventType.ADD);
			} else {
				pic.setBackgroundResource(0);
				AvatarLoader.displayLocal((String) getItem(position),
						pic);
				convertView.setTag(R.id.addevent_pic_item_tag, EventType.PIC);
			}

			return convertView;
		}
	}

	@Override
	public final void insertEmoji(String text) {
		Editable editable = messageEditText.getText();
		// "/DEL" from the emoji panel is sent to the field as a backspace key press.
		if (text.equals("/DEL")) {
			messageEditText.dispatchKeyEvent(new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		} else {
			int start = messageEditText.getSelectionStart();
			int end = messageEditText.getSelectionEnd();
			// A negative selection index means there is no cursor; it is clamped to 0, so the
			// emoji goes in at the start.
			start = (start < 0 ? 0 : start);
			end = (end < 0 ? 0 : end);
			editable.replace(start, end, text);
		}
	}

	@Override
	public final void sendEmoticon(String path, String ext) {
	}

	DialogInterface.OnClickListener pickerChoiceListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Capture (0) opens the picker in single-image mode 2; folder (1) opens mode 1 for the
			// remaining count, for example 6 when 3 pictures are already picked.
			if (which == 0) {
				openPicker(maxPictures - picturePaths.size(), 2);
			} else if (which == 1) {
				openPicker(maxPictures - picturePaths.size(), 1);
			}
		}
	};

	Runnable showKeyboardTask = new Runnable() {
		@Override
		public void run() {
			// Posted 200 ms after the emoji panel closes, from showKeyboardDelayed.
			showKeyboard(messageEditText);
		}
	};

	Runnable showEmojiTask = new Runnable() {
		@Override
		public void run() {
			// Second, delayed make-visible posted by showEmojiPanel; hideEmojiPanel removes it
			// when the panel is closed first.
			emojiLayout.setVisibility(View.VISIBLE);
		}
	};
}
