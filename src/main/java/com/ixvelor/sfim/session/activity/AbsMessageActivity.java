/*
 * Base chat-screen activity that builds the bottom input bar (text, voice, emoji/sticker and
 * more-function panels), applies the chat background, handles the results of the image, video,
 * location, file and contact-card screens, and shows a long-press menu and a new-message tip.
 * onCreate calls findViews to bind the views, then attaches listener helper objects that call back
 * into the package-private methods such as switchToTextLayout, startAudioRecord or sendTextInput.
 * Panel switching goes through the shared handler: each hide method removes its own delayed show
 * task before hiding, so a show posted earlier cannot reopen a panel the user has just closed.
 * Image-picker results are stored as a PendingResult in onActivityResult and sent from onResume,
 * then cleared. Subclasses extend the screen through the initFunctionItems, handleMenuItem and
 * onInputReady hooks.
 */
package com.ixvelor.sfim.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.media.picker.activity.PreviewImageFromCameraActivity;
import com.ixvelor.sfim.common.media.picker.model.PickedItem;
import com.ixvelor.sfim.common.media.picker.model.PickerResults;
import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.common.ui.dialog.DialogFactory;
import com.ixvelor.sfim.common.ui.dialog.ActionDialog;
import com.ixvelor.sfim.common.ui.imageview.HeadImageView;
import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.common.util.file.FileNameUtils;
import com.ixvelor.sfim.common.util.file.FileUtils;
import com.ixvelor.sfim.common.util.image.BitmapDecoder;
import com.ixvelor.sfim.common.util.image.ImageCompressor;
import com.ixvelor.sfim.common.util.sys.DensityUtil;
import com.ixvelor.sfim.common.util.storage.FileStorage;
import com.ixvelor.sfim.common.util.storage.StorageType;
import com.ixvelor.sfim.common.util.string.StringSigner;
import com.ixvelor.sfim.common.util.string.StringUtils;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.location.helper.LocationHelper;
import com.ixvelor.sfim.location.helper.LocationUtils;
import com.ixvelor.sfim.session.adapter.FunctionGridAdapter;
import com.ixvelor.sfim.session.adapter.FunctionPagerAdapter;
import com.ixvelor.sfim.session.audio.AudioPlayManager;
import com.ixvelor.sfim.session.helper.AtMentionHelper;
import com.ixvelor.sfim.session.emoji.ChatInputListener;
import com.ixvelor.sfim.session.emoji.EmojiPanel;
import com.ixvelor.sfim.session.gallery.ForwardingFileCallback;
import com.ixvelor.sfim.session.gallery.MediaLoader;
import com.ixvelor.sfim.session.gallery.MediaUtils;
import com.ixvelor.sfim.session.gallery.MessageUtils;
import com.ixvelor.sfim.session.message.MsgItem;
import com.ixvelor.sfim.session.message.attachment.ContactCardAttachment;
import com.ixvelor.sfim.session.message.attachment.StickerAttachment;
import com.ixvelor.sfim.setting.activity.ChatBackgroundSettingActivity;
import com.ixvelor.sfim.setting.prefs.SettingPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsMessageActivity extends AbsBaseMessageActivity implements IAudioRecordCallback,
        ChatInputListener {
    protected ViewGroup messageListContainer;
    protected LinearLayout bottomLayout;
    protected View textMessageLayout, textButton, audioButton, moreButton, sendButton, emojiButton;
    protected EditText inputEditText;
    protected View moreFunctionLayout;
    protected Button audioRecordButton;
    protected ViewPager emojiViewPager;
    protected LinearLayout emojiPageLayout;
    /**
     * Stays null until updateMessageStatus first needs the tip and inflates it into
     * messageListContainer.
     */
    View newMessageTipView;
    private TextView newMessageTipText;
    private HeadImageView newMessageTipHead;
    // 是否已经初始化更多按钮
    private boolean moreFunctionInited = false;
    /**
     * Built in toggleMoreFunction; the item count decides how many pages of eight the
     * more-function pager gets.
     */
    protected List<FunctionGridAdapter.FunctionItem> functionItems;
    protected FrameLayout playAudioLayout;
    Chronometer recordTimer;
    private TextView timerTipText;
    private LinearLayout timerTipContainer;
    /**
     * toggleEmojiPanel nulls whichever of these two panels is not being shown, so the hidden one
     * is rebuilt from scratch the next time its tab is selected.
     */
    protected EmojiPanel emojiPanel = null;
    protected EmojiPanel stickerPanel = null;
    LinearLayout emojiLayout;
    protected RadioGroup emojiTypeGroup;
    /**
     * Created on the first scheduleScroll call and reused afterwards.
     */
    private Runnable scrollTask;
    /**
     * Null until initAudioRecorder runs; onPause and onMessageLongClick check for null before
     * using it.
     */
    protected AudioRecorder audioRecorder;
    /**
     * recordStarted holds the result of the last startRecord call; recordCancelling tracks whether
     * the cancel tip is currently shown, and recordPending decides in startAudioRecord whether the
     * recording overlay and timer are shown.
     */
    boolean recordStarted = false;
    boolean recordCancelling = false;
    boolean recordPending = false;
    private AudioPlayManager audioPlayManager;
    /**
     * Holds a picker result between onActivityResult and onResume; null when nothing is waiting.
     */
    private PendingResult pendingResult;
    /**
     * Assigned by initMediaHelper; the video-pick and video-capture branches of onActivityResult
     * read it without a null check, so it must be set before those screens return.
     */
    protected MediaLoader mediaHelper;
    VoiceTransPanel voiceTransPanel;

    /**
     * One shared listener serves all five input-bar buttons.
     */
    private View.OnClickListener clickListener = new InputBarClickListener(this);

    /**
     * These task fields are single instances so that the hide methods and onBackPressed can remove
     * exactly the Runnable that was posted.
     */
    Runnable showEmojiTask = new ShowNavigationTask(this);

    private Runnable showMoreTask = new ShowViewTask(this);

    Runnable showKeyboardTask = new ToggleVisibilityTask(this);

    private Runnable hideTipTask = new HideViewRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews assigns the input views. It must run before the listeners below, or they
        // would be set on null fields.
        findViews();
        textButton.setOnClickListener(clickListener);
        audioButton.setOnClickListener(clickListener);
        emojiButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        // Plain text with the multi-line flag, so the field can wrap and hold line breaks.
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputEditText.setOnTouchListener(new TouchHideListener(AbsMessageActivity.this));
        inputEditText.setOnFocusChangeListener(new FocusHintListener(AbsMessageActivity.this));
        inputEditText.addTextChangedListener(new InputTextWatcher(AbsMessageActivity.this));
        audioRecordButton.setOnTouchListener(new TouchRecordListener(AbsMessageActivity.this));
        audioPlayManager = AudioPlayManager.getInstance();

        // Passing false keeps any text and only sets the first send/more button state.
        restoreText(false);
        // Permissions are fetched asynchronously; the reply goes to the adapter bound to this
        // activity, and checkPermission reads them later through UserService.
        UserService.fetchPermissions(new MessageCallbackAdapter(AbsMessageActivity.this));
    }

    protected void findViews() {
        messageListContainer = (ViewGroup) findViewById(R.id.message_activity_list_view_container);

        // 为聊天窗口、指定联系人设置背景
        ImageView chatBackgroundImageView = (ImageView) findViewById(R.id.messageBackgroundImageView);
        // The "personalBg" preferences are keyed by the contact account and may hold either a
        // drawable resource id (int) or an image file path (string).
        SharedPreferences personalBg = AppContext.context.getSharedPreferences("personalBg", Context.MODE_PRIVATE);

        int accountBackgroundId = -1;
        // SharedPreferences throws ClassCastException when the stored value has the other type, so
        // each read is wrapped and falls back to its default, -1 or the empty string.
        try {
            accountBackgroundId = personalBg.getInt(account, -1);
        } catch (Exception e) {
        }
        String backgroundPath = "";
        try {
            backgroundPath = personalBg.getString(account, "");
        } catch (Exception e) {
        }

        // Order of precedence: a per-contact resource id wins outright, then the per-contact image.
        // Without either, the global resource id, then the global custom image are applied in turn.
        if (accountBackgroundId != -1) {
            chatBackgroundImageView.setBackgroundResource(accountBackgroundId);
            chatBackgroundImageView.setMinimumHeight(DensityUtil.getScreenHeight() + 5);
            chatBackgroundImageView.setMinimumWidth(DensityUtil.getScreenWidth());
        } else {
            // A per-contact image counts only when the path is non-empty and the file still
            // exists.
            boolean ownImage = !backgroundPath.equals("") && new File(backgroundPath).exists();
            if (ownImage) { // 指定联系人的自定义背景图片
                Bitmap bitmap = BitmapFactory.decodeFile(backgroundPath);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                int screenHeight = DensityUtil.getScreenHeight();
                int screenWidth = DensityUtil.getScreenWidth();
                chatBackgroundImageView.setImageDrawable(drawable);
                chatBackgroundImageView.setMinimumHeight(screenHeight);
                chatBackgroundImageView.setMinimumWidth(screenWidth);
            }
            // 设置默认背景
            int backgroundId = Integer.parseInt(SettingPrefs.loadChatSettings(AppContext.context).imageSource);
            if (!ownImage && backgroundId != 0) { // 如果不为0，则使用指定背景
                chatBackgroundImageView.setBackgroundResource(backgroundId);
                chatBackgroundImageView.setMinimumHeight(DensityUtil.getScreenHeight() + 5);
                chatBackgroundImageView.setMinimumWidth(DensityUtil.getScreenWidth());
            }
            // 检查是否设置了默认修改后的背景
            File backgroundImagFile = new File(ChatBackgroundSettingActivity.backgroundPath);
            if (!ownImage && backgroundImagFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(ChatBackgroundSettingActivity.backgroundPath);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                int screenHeight = DensityUtil.getScreenHeight();
                int screenWidth = DensityUtil.getScreenWidth();
                chatBackgroundImageView.setImageDrawable(drawable);
                chatBackgroundImageView.setMinimumHeight(screenHeight);
                chatBackgroundImageView.setMinimumWidth(screenWidth);
            }
        }

        messageListContainer = (ViewGroup) findViewById(R.id.message_activity_list_view_container);

        bottomLayout = (LinearLayout) findViewById(R.id.messageActivityBottomLayout);

        // 输入
        textMessageLayout = findViewById(R.id.textMessageLayout);
        textButton = findViewById(R.id.buttonTextMessage);
        audioButton = findViewById(R.id.buttonAudioMessage);
        moreButton = findViewById(R.id.buttonMoreFuntionInText);
        emojiButton = findViewById(R.id.emoji_button);
        sendButton = findViewById(R.id.buttonSendMessage);

        inputEditText = (EditText) findViewById(R.id.editTextMessage);
        audioRecordButton = (Button) findViewById(R.id.audioRecord);
        playAudioLayout = (FrameLayout) findViewById(R.id.layoutPlayAudio);
        recordTimer = (Chronometer) findViewById(R.id.timer);
        timerTipText = (TextView) findViewById(R.id.timer_tip);
        timerTipContainer = (LinearLayout) findViewById(R.id.timer_tip_container);

        // 表情
        emojiLayout = (LinearLayout) findViewById(R.id.message_activity_emoji_layout);
        emojiViewPager = (ViewPager) findViewById(R.id.message_activity_emoji_viewpager);
        emojiPageLayout = (LinearLayout) findViewById(R.id.message_activity_emoji_page);
        emojiTypeGroup = (RadioGroup) findViewById(R.id.emoj_rg_view);

        // The initial state is the text layout: the button that switches to voice is shown and the
        // one that switches back to text is hidden.
        textButton.setVisibility(View.GONE);
        audioButton.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the more-function panel; the panel layout is inflated into bottomLayout only on
     * first use and its pager is built only once per inflation.
     */
    protected final void toggleMoreFunction() {
        if ((moreFunctionLayout != null) && (moreFunctionLayout.getVisibility() != View.GONE)) {
            hideMoreFunction();
        } else {
            if (moreFunctionLayout == null) {
                View.inflate(this, R.layout.message_activity_more_function_layout, bottomLayout);
                moreFunctionLayout = findViewById(R.id.moreFuntionLayout);
                // A freshly inflated layout has no adapter yet, so the items and pager must be
                // built again.
                moreFunctionInited = false;
            }

            if (!moreFunctionInited) {
                SendImageAction sendImageAction = new SendImageAction(this);
                SendImageAltAction sendImageAltAction = new SendImageAltAction(this);
                VideoMessageAction videoMessageAction = new VideoMessageAction(this);
                SendLocationAction sendLocationAction = new SendLocationAction(this);
                ToastUnableAction toastUnableAction = new ToastUnableAction(this);
                functionItems = new ArrayList<FunctionGridAdapter.FunctionItem>();
                functionItems.add(new FunctionGridAdapter.FunctionItem(R.drawable.message_plus_photo_selector,
                        R.string.input_panel_photo, sendImageAction));
                functionItems.add(new FunctionGridAdapter.FunctionItem(R.drawable.message_plus_photo_selector,
                        R.string.input_panel_take, sendImageAltAction));
                functionItems.add(new FunctionGridAdapter.FunctionItem(R.drawable.message_plus_video_selector,
                        R.string.input_panel_video, videoMessageAction));
                functionItems.add(new FunctionGridAdapter.FunctionItem(R.drawable.message_plus_location_selector,
                        R.string.input_panel_location, sendLocationAction));
                ResetStateAction sendCardAction = new ResetStateAction(this);
                functionItems.add(new FunctionGridAdapter.FunctionItem(R.drawable.message_plus_card_selector,
                        R.string.input_panel_card, sendCardAction));
                functionItems.add(new FunctionGridAdapter.FunctionItem(R.drawable.message_plus_photo_selector,
                        R.string.input_panel_file, toastUnableAction));
                // The subclass hook runs after the six built-in items are added, so anything it
                // appends is counted in the page total below.
                initFunctionItems();

                int itemSize = functionItems.size();
                int PAGE_ITEM_COUNT = 8;
                // Ceiling division by eight items per page: 6 items give 0 + 1 = 1 page, 9 give 1
                // + 1 = 2, and 16 give 2 + 0 = 2.
                int pageCount = (itemSize / PAGE_ITEM_COUNT) + (((itemSize % PAGE_ITEM_COUNT) == 0) ? 0 : 1);

                final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
                FunctionPagerAdapter functionAdapter = new FunctionPagerAdapter(context, functionItems, handler,
                        viewPager, pageCount);
                viewPager.setAdapter(functionAdapter);

                ViewGroup pageGroup = (ViewGroup) findViewById(R.id.more_function_page_indicator);
                viewPager.setOnPageChangeListener(new PageChangeListener(AbsMessageActivity.this, pageCount, pageGroup));
                // Starts with page 0 selected; with a single page setPageIndicator leaves the
                // indicator empty.
                setPageIndicator(0, pageCount, pageGroup);
                moreFunctionInited = true;
            }
            // The emoji panel and keyboard are hidden first and the panel is shown 200 ms later;
            // hideMoreFunction removes this task, so a hide within that window cancels the show.
            // The scroll to the latest message runs 50 ms after the show.
            hideEmojiPanel();
            hideKeyboard();
            handler.postDelayed(showMoreTask, 200);
            handler.postDelayed(new ScrollToLatestTask(this), 250);
        }
    }

    public void initFunctionItems() {
    }

    /**
     * The send button replaces the more button only when the trimmed text is non-empty and the
     * field has focus; for example "  " trims to empty and keeps the more button.
     */
    protected final void updateSendButton(EditText input) {
        Boolean isBlank = TextUtils.isEmpty(StringUtils.trim(input.getText().toString()));
        if (!isBlank && input.hasFocus()) {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the indicator and adds one dot per page, with ids 0 to count - 1 matching the page
     * index; the dot at currentPosition uses the selected drawable. One page or fewer leaves it
     * empty.
     */
    void setPageIndicator(int currentPosition, final int count, ViewGroup layout) {
        if (count <= 1) {
            layout.removeAllViews();
            return;
        }
        layout.removeAllViews();
        // 为每一页添加一个指示点
        for (int i = 0; i < count; i++) {
            ImageView pageImg = new ImageView(this);
            pageImg.setId(i);
            if (i == currentPosition) {
                pageImg.setBackgroundResource(R.drawable.moon_page_selected);
            } else {
                pageImg.setBackgroundResource(R.drawable.moon_page_unselected);
            }
            layout.addView(pageImg);

        }
    }

    protected void onInputReady() {
    }

    /**
     * A chat with the logged-in account itself gets its own menu resource; every other chat gets
     * the standard message menu.
     */
    protected int getMenuResId() {
        return account.equals(AppContext.account) ? R.menu.my_computer_activity_menu
                : R.menu.message_activity_menu;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored by every branch.
        if (resultCode == Activity.RESULT_OK) {
            // Picker result: a "from_local" result is queued for onResume with original images
            // allowed; otherwise the file at "file_path" is compressed to JPEG and opened in the
            // preview screen under request code 4121.
            if (requestCode == 4120) {
                if (intent == null) {
                    Toast.makeText(this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
                    return;
                }
                boolean fromLocal = intent.getBooleanExtra("from_local", false);
                if (fromLocal) {
                    setPendingResult(intent, PendingResult.ResultSource.LOCAL, true);
                } else {
                    boolean success = true;
                    Intent result = new Intent();
                    String filePath = intent.getStringExtra("file_path");
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        result.putExtra("OrigImageFilePath", filePath); // 原图文件名
                        // compress returns null on failure, which is handled below with an error
                        // toast and no preview.
                        file = ImageCompressor.compress(file, "image/jpeg");

                        // Here the extra defaults to true, so the intermediate file is deleted
                        // only when "from_local" is present and false.
                        boolean isPicFromLocal = intent.getExtras().getBoolean("from_local", true);
                        if (!isPicFromLocal)
                            FileUtils.delete(filePath); // 删除中间图片
                        if (file == null) { // 压缩或拷贝图片失败
                            success = false;
                            Toast.makeText(this, R.string.picker_image_error, Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            ImageCompressor.process(file);
                            result.putExtra("ImageFilePath", file.getAbsolutePath());
                        }

                    } else {
                        success = false;
                        Toast.makeText(this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
                    }
                    if (success) {
                        result.setClass(this, PreviewImageFromCameraActivity.class);
                        startActivityForResult(result, 4121);
                    }
                }
            } else if (requestCode == 4121) {
                // The preview screen either confirms sending, which queues the result as a CAMERA
                // result for onResume, or asks to retake, which reopens the picker with a new
                // temporary JPEG path.
                if (intent.getBooleanExtra("RESULT_SEND", false))
                    setPendingResult(intent, PendingResult.ResultSource.CAMERA, false);
                else if (intent.getBooleanExtra("RESULT_RETAKE", false)) {
                    // 重拍或者再选一张
                    String filename = StringUtils.generateName() + ".jpg";
                    String tempFilePath = FileStorage.getPath(filename, StorageType.TYPE_TEMP);

                    if (requestCode == 4121)
                        PickImageActivity.startRetake(AbsMessageActivity.this, tempFilePath);
                }
            } else if (requestCode == 4098) {
                // Picked video: the file must exist, be at most 20971520 bytes and end in .3gp or
                // .mp4, compared in lower case; any failed check stops here, with a toast for the
                // size and type checks.
                MediaLoader loader = mediaHelper;
                if (requestCode == 4098 && intent != null) {
                    String pickedPath = loader.getPathFromIntent(intent);
                    if (!TextUtils.isEmpty(pickedPath)) {
                        boolean valid = true;
                        if (!FileUtils.isFileExists(pickedPath)) {
                            valid = false;
                        } else if (new File(pickedPath).length() > 20971520L) {
                            Toast.makeText(loader.activity, R.string.im_choose_video_file_size_too_large,
                                    Toast.LENGTH_SHORT).show();
                            valid = false;
                        } else if (!pickedPath.toLowerCase().endsWith(".3gp")
                                && !pickedPath.toLowerCase().endsWith(".mp4")) {
                            Toast.makeText(loader.activity, R.string.im_choose_video, Toast.LENGTH_SHORT).show();
                            valid = false;
                        }
                        if (valid) {
                            // The stored copy is named after the digest of the source path, and
                            // the same digest is passed to the listener.
                            String digest = StringSigner.digest(pickedPath);
                            String videoPath = FileStorage.getPath(digest + FileNameUtils.getExtension(pickedPath),
                                    StorageType.TYPE_VIDEO);
                            // copyFile signals failure with -1; on success a thumbnail is made and
                            // duration and size come from a MediaPlayer, all three falling back to
                            // 0 when no player could be created.
                            if (FileUtils.copyFile(pickedPath, videoPath) != -1L) {
                                MediaLoader.generateThumbnail(videoPath);
                                MediaPlayer player = loader.createPlayer(pickedPath);
                                long duration = player == null ? 0 : player.getDuration();
                                int videoHeight = player == null ? 0 : player.getVideoHeight();
                                int videoWidth = player == null ? 0 : player.getVideoWidth();
                                if (loader.listener != null) {
                                    loader.listener.onVideoReady(new File(videoPath), duration, videoWidth,
                                            videoHeight, digest);
                                }
                            } else {
                                Toast.makeText(loader.activity, R.string.video_exception, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            } else if (requestCode == 4097) {
                // Captured video: an empty capture file is deleted; otherwise it is moved, not
                // copied, into video storage as digest + ".mp4".
                MediaLoader loader = mediaHelper;
                if (resultCode == Activity.RESULT_OK && loader.captureFile != null && loader.captureFile.exists()) {
                    if (loader.captureFile.length() <= 0L) {
                        loader.captureFile.delete();
                    } else {
                        String capturedPath = loader.captureFile.getPath();
                        String digest = StringSigner.digest(capturedPath);
                        String videoPath = FileStorage.getPath(digest + ".mp4", StorageType.TYPE_VIDEO);
                        if (FileUtils.moveFile(capturedPath, videoPath)) {
                            MediaLoader.generateThumbnail(videoPath);
                            // Duration defaults to 1000 when the result has no intent or no
                            // "duration" extra, and the size is always reported as 1280 by 720.
                            long duration = 1000L;
                            if (intent != null) {
                                duration = intent.getLongExtra("duration", 1000L);
                            }
                            if (loader.listener != null) {
                                loader.listener.onVideoReady(new File(videoPath), duration, 1280, 720, digest);
                            }
                        }
                    }
                }
            } else if (requestCode == 4112) {
                // The coordinates fall back to these fixed defaults when the extras are missing;
                // the address may be null.
                double latitude = intent.getDoubleExtra("latitude", 39.915);
                double longitude = intent.getDoubleExtra("longitude", 116.404);
                String addr = intent.getStringExtra("address");
                sendLocationMessage(latitude, longitude, addr);
            } else if (requestCode == 4099) {
                // Sends the file at "EXTRA_DATA_PATH" to the current account and session type.
                String path = intent.getStringExtra("EXTRA_DATA_PATH");
                sendFileMessage(account, getSessionType(), new File(path));
            } else if (requestCode == 4101) {
                // The selected contact arrives as a serialized UserInfo and is sent as a custom
                // message with a contact-card attachment.
                UserInfo contact = (UserInfo) intent.getSerializableExtra("data");
                addAndSendMessage(MessageBuilder.createCustomMessage(account, getSessionType(),
                        new ContactCardAttachment(contact)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels any pending auto-hide of the new-message tip before the keyboard is closed.
        if (hideTipTask != null) {
            handler.removeCallbacks(hideTipTask);
        }
        hideKeyboard();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The history item opens the history screen, and then every item, this one included, is
        // passed on to the handleMenuItem hook.
        if (item.getItemId() == R.id.message_history_menu) {
            MessageHistoryActivity.start(this, account, getSessionType());
        }
        handleMenuItem(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    protected void handleMenuItem(int itemId) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuResId(), menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected final boolean checkPermission(String permission) {
        // Shows a toast and returns false when the account lacks the permission.
        if (!UserService.hasPermission(permission)) {
            Toast.makeText(context, R.string.account_no_permission, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ends a live recorder through completeRecord, which also clears the screen-on flag and
        // resets the record button and timer, then stops any audio that is playing.
        if (audioRecorder != null) {
            completeRecord(true);
        }
        if ((audioPlayManager != null) && audioPlayManager.isPlayingAudio()) {
            audioPlayManager.stopAudio();
        }
    }

    final void hideMoreFunction() {
        // Removing the delayed show first keeps a show posted by toggleMoreFunction from reopening
        // the panel after it is hidden.
        handler.removeCallbacks(showMoreTask);
        if (moreFunctionLayout != null) {
            moreFunctionLayout.setVisibility(View.GONE);
        }
    }

    final void hideKeyboard() {
        // Cancels a delayed keyboard show from switchToTextLayout before closing the keyboard; the
        // field also loses focus.
        handler.removeCallbacks(showKeyboardTask);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        inputEditText.clearFocus();
    }

    final void hideEmojiPanel() {
        // Cancels the delayed emoji task posted by toggleEmojiPanel before hiding the layout.
        handler.removeCallbacks(showEmojiTask);
        if (emojiLayout != null) {
            emojiLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queued picker results are sent here, and the field is cleared afterwards so the same
        // result is not sent again on the next resume.
        if (pendingResult != null) {
            processPendingResult();
            pendingResult = null;
        }
        // Volume keys control the audio stream chosen by UserService while this screen is shown.
        setVolumeControlStream(UserService.getStreamType());
    }

    @Override
    public void onRecordReady() {

    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // A finished recording is sent straight away as an audio message with the length the
        // recorder reports.
        sendAudioMessage(account, getSessionType(), audioFile, audioLength);
    }

    @Override
    public void onRecordFail() {

    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // The timer overlay is stopped first, then a confirm dialog whose action receives the
        // limit value.
        stopAudioTimer();
        DialogFactory.createConfirmDialog(context, "", getString(R.string.recording_max_time), false,
                new EndRecordAction(AbsMessageActivity.this, maxTime)).show();
    }

    public void onAvChatTypeSelected(AVChatType type) {
    }

    private void processPendingResult() {
        if (pendingResult.resultFrom == PendingResult.ResultSource.CAMERA) {
            // CAMERA results go through MediaUtils.postDelayedTask with a callback that sends the
            // file; LOCAL results start one MediaTask per picked item.
            MediaUtils.postDelayedTask(handler, pendingResult.intent, new FileSendCallback(AbsMessageActivity.this));
        } else if (pendingResult.resultFrom == PendingResult.ResultSource.LOCAL) {
            Intent intent = pendingResult.intent;
            FileSavedCallback fileCallback = new FileSavedCallback(AbsMessageActivity.this);
            // The original-image choice is read from the intent's "is_original" extra.
            boolean sendOrigImage = intent.getBooleanExtra("is_original", false);
            List<PickedItem> result = PickerResults.fromIntent(intent);
            // A null item list shows the picker error toast and sends nothing.
            if (result == null) {
                Toast.makeText(this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
                return;
            }
            for (PickedItem item : result) {
                MediaUtils.MediaTask imageTask = new MediaUtils.MediaTask(this, sendOrigImage, item,
                        new ForwardingFileCallback(fileCallback));
                imageTask.execute(new Void[0]);
            }
        }
    }

    private void setPendingResult(Intent intent, int resultFrom, boolean sendOrigImage) {
        // The holder object is reused, so a second result arriving before onResume overwrites the
        // first.
        if (pendingResult == null) {
            pendingResult = new PendingResult();
        }
        pendingResult.intent = intent;
        pendingResult.resultFrom = resultFrom;
        pendingResult.sendOrigImage = sendOrigImage;
        pendingResult.consumed = false;
    }

    /**
     * Mutable holder for a picker result waiting to be sent from onResume; resultFrom takes a
     * ResultSource constant.
     */
    private static final class PendingResult {
        public Intent intent;
        public int resultFrom;
        public boolean sendOrigImage;
        public boolean consumed;

        private PendingResult() {
            this.sendOrigImage = false;
            this.consumed = false;
        }

        public static final class ResultSource {
            public static final int LOCAL = 1;
            public static final int CAMERA = 2;
        }
    }

    void completeRecord(boolean finish) {
        // Precondition: audioRecorder is non-null. Clears the keep-screen-on flag set in
        // startAudioRecord and restores the idle text and background of the record button.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.completeRecord(finish);
        audioRecordButton.setText(getResources().getString(R.string.record_audio));
        audioRecordButton.setBackgroundResource(R.drawable.message_input_edittext_box);
        stopAudioTimer();
    }

    private void stopAudioTimer() {
        playAudioLayout.setVisibility(View.GONE);
        recordTimer.stop();
        // Resetting the base to now makes the chronometer start from zero the next time it is
        // shown.
        recordTimer.setBase(SystemClock.elapsedRealtime());
    }

    private void showRecordCancelTip(boolean show) {
        // true shows the cancel tip text on a red background; false shows the normal recording
        // text and removes the background.
        if (show) {
            timerTipText.setText(getResources().getString(R.string.recording_cancel_tip));
            timerTipContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_half_angle));
        } else {
            timerTipText.setText(getResources().getString(R.string.recording_cancel));
            timerTipContainer.setBackgroundResource(0);
        }
    }

    private void restoreText(boolean clearText) {
        if (clearText) {
            inputEditText.setText("");
        }
        // Recomputes the send/more button state after the optional clear.
        updateSendButton(inputEditText);
    }

    /**
     * from 1 opens the picker for up to 9 images and from 2 for a single image; any other value
     * only hides the keyboard. The result returns under request code 4120.
     */
    void pickImage(int from) {
        hideKeyboard();
        String tempFilePath = FileStorage.getPath(StringUtils.generateName() + ".jpg", StorageType.TYPE_TEMP);
        if (from == 1) {
            PickImageActivity.start(this, from, tempFilePath, 9, true);
        } else if (from == 2) {
            PickImageActivity.start(this, from, tempFilePath, 1, true);
        }
    }

    void showInputMethod(EditText editText, boolean moveCursorToEnd) {
        // The field is focused first because the input method shows only for the focused view.
        editText.requestFocus();
        if (moveCursorToEnd) {
            editText.setSelection(editText.getText().length());
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        // Scrolls the list to the bottom 200 ms later, after the keyboard has had time to appear.
        handler.postDelayed(new ScrollToBottomTask(this), 200);
    }

    void showResendDialog(IMMessage message) {
        // The resend dialog is shown only while the message is still in the list.
        if (findMessagePosition(message.getUuid()) >= 0) {
            DialogFactory.createConfirmDialog(this, null, getString(R.string.repeat_send_message), true,
                    new ResendConfirmListener(this, message)).show();
        }
    }

    /**
     * Removes the message from the list and local history; when it carried the time label, the
     * label moves to a neighbour and lastTimeItem is kept pointing at a shown label.
     */
    void deleteItem(MsgItem item) {
        if (item.message == null) {
            return;
        }
        int index = findMessagePosition(item.message.getUuid());
        if (index < 0) {
            return;
        }
        messageItems.remove(index);
        NIMClient.getService(MsgService.class).deleteChattingHistory(item.message);
        // 被删除的消息显示了时间时，把时间转移到相邻的消息上
        if (item.showTime) {
            if (messageItems.size() > 0) {
                MsgItem neighbor;
                // After removal the neighbour is the item that took the same index, or the
                // previous one when the deleted item was last: deleting index 2 from three items
                // leaves size 2, so index 1 is used.
                if (index == messageItems.size()) {
                    index--;
                    neighbor = messageItems.get(index);
                } else {
                    neighbor = messageItems.get(index);
                }
                // A notification neighbour gets no time label; if the deleted item was
                // lastTimeItem, the list is scanned from the end for the newest item still showing
                // a time, and null remains if none is found.
                if (neighbor.isNotification()) {
                    neighbor.showTime = false;
                    if (lastTimeItem != null && lastTimeItem.message != null
                            && lastTimeItem.message.isTheSame(item.message)) {
                        lastTimeItem = null;
                        for (int i = messageItems.size() - 1; i >= 0; i--) {
                            MsgItem candidate = messageItems.get(i);
                            if (candidate.showTime) {
                                lastTimeItem = candidate;
                                break;
                            }
                        }
                    }
                } else {
                    // A normal neighbour takes over the time label and becomes lastTimeItem when
                    // none was set or the deleted item held that role.
                    neighbor.showTime = true;
                    if (lastTimeItem == null || (lastTimeItem.message != null
                            && lastTimeItem.message.isTheSame(item.message))) {
                        lastTimeItem = neighbor;
                    }
                }
            } else {
                lastTimeItem = null;
            }
        }
        notifyDataChanged();
    }

    // 手指移出按钮左右两侧或上方 40 像素以外时视为取消录音
    static boolean isCancelled(View view, MotionEvent event) {
        // Example: a button at x 100, width 200, top y 500 treats a touch at (50, 520) as
        // cancelled because x < 100, and one at (150, 470) as not cancelled because 470 is not
        // below 460.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40;
    }

    void switchToTextLayout() {
        hideEmojiPanel();
        hideMoreFunction();
        audioRecordButton.setVisibility(View.GONE);
        inputEditText.setVisibility(View.VISIBLE);
        textButton.setVisibility(View.GONE);
        audioButton.setVisibility(View.VISIBLE);
        textMessageLayout.setVisibility(View.VISIBLE);
        // The keyboard is shown by showKeyboardTask 200 ms later; hideKeyboard removes that task
        // if called sooner.
        handler.postDelayed(showKeyboardTask, 200);
    }

    final void onRecordCancel(boolean cancelled) {
        // The tip only changes while a recording has started and the cancel state actually flips,
        // so repeated move events with the same state leave it alone.
        if (recordStarted && recordCancelling != cancelled) {
            recordCancelling = cancelled;
            showRecordCancelTip(cancelled);
        }
    }

    void sendTextInput() {
        // The text is sent untrimmed; the field is then cleared and the buttons recomputed.
        super.sendTextMessage(inputEditText.getText().toString());
        restoreText(true);
    }

    void switchToAudioLayout() {
        inputEditText.setVisibility(View.GONE);
        audioRecordButton.setVisibility(View.VISIBLE);
        hideKeyboard();
        hideEmojiPanel();
        hideMoreFunction();
        audioButton.setVisibility(View.GONE);
        textButton.setVisibility(View.VISIBLE);
    }

    void toggleEmojiPanel() {
        // An open panel is closed; otherwise the keyboard and more panel are hidden, the text
        // field is shown and focused, and the layout is made visible at once while showEmojiTask
        // runs 200 ms later.
        if (emojiLayout != null && emojiLayout.getVisibility() != View.GONE) {
            hideEmojiPanel();
        } else {
            hideKeyboard();
            hideMoreFunction();
            audioRecordButton.setVisibility(View.GONE);
            inputEditText.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.GONE);
            inputEditText.requestFocus();
            handler.postDelayed(showEmojiTask, 200);
            emojiLayout.setVisibility(View.VISIBLE);
            // The first radio child selects the emoji panel (type 0), any other selection the
            // sticker panel (type 1); an existing panel of the chosen type is reused.
            if (((RadioButton) emojiTypeGroup.getChildAt(0)).isChecked()) {
                stickerPanel = null;
                if (emojiPanel == null) {
                    emojiPanel = new EmojiPanel(this, this, emojiViewPager, emojiPageLayout, 0);
                }
                emojiPanel.show();
            } else {
                emojiPanel = null;
                if (stickerPanel == null) {
                    stickerPanel = new EmojiPanel(this, this, emojiViewPager, emojiPageLayout, 1);
                }
                stickerPanel.show();
            }
            // The tab-change listener is set again each time the panel opens.
            emojiTypeGroup.setOnCheckedChangeListener(new PanelSwitchListener(this));
        }
    }

    void initMediaHelper() {
        // Video results in onActivityResult are passed to this listener through the loader's
        // listener field.
        mediaHelper = new MediaLoader(this, new MediaFileSendListener(this));
    }

    void requestLocation() {
        // When location services are off, a dialog offers dismiss and system-settings buttons;
        // otherwise location starts with a null listener.
        if (!LocationUtils.isLocationEnabled(this)) {
            ActionDialog dialog = new ActionDialog(this, '\0');
            dialog.setMessage("\u4f4d\u7f6e\u670d\u52a1\u672a\u5f00\u542f");
            dialog.setNegativeButton("\u53d6\u6d88", new DismissClickListener(this, dialog));
            dialog.setPositiveButton("\u8bbe\u7f6e", new LocationSettingsClickListener(this, dialog));
            dialog.show();
        } else {
            LocationHelper.startLocation(this, null);
        }
    }

    void selectCard() {
        SelectSendCard.start(this);
    }

    void initAudioRecorder() {
        // The recorder is created once, recording AAC, and reports back to this activity as its
        // callback.
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(this, RecordType.AAC, 120, this);
        }
    }

    void startAudioRecord() {
        // Keeps the screen on while recording; completeRecord clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // recordCancelling is reset for every new attempt; a failed start shows a toast, and the
        // recording overlay, button text and timer from zero appear only when recordPending is
        // set.
        recordStarted = audioRecorder.startRecord();
        recordCancelling = false;
        if (!recordStarted) {
            Toast.makeText(this, R.string.recording_init_failed, Toast.LENGTH_SHORT).show();
        } else if (recordPending) {
            audioRecordButton.setText(getResources().getString(R.string.record_audio_end));
            audioRecordButton.setBackgroundResource(R.drawable.message_input_edittext_box_pressed);
            showRecordCancelTip(false);
            playAudioLayout.setVisibility(View.VISIBLE);
            recordTimer.setBase(SystemClock.elapsedRealtime());
            recordTimer.start();
        }
    }

    void scrollToBottom() {
        ListViewUtils.scrollToBottom(messageListView);
    }

    @Override
    public final void insertEmoji(String emojiCode) {
        Editable editable = inputEditText.getText();
        // "/DEL" sends a backspace key event so the field deletes one character as a hardware key
        // would.
        if (emojiCode.equals("/DEL")) {
            inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = inputEditText.getSelectionStart();
            int end = inputEditText.getSelectionEnd();
            // A negative selection means the field has no cursor; both ends are clamped to 0, so
            // the code is inserted at the start.
            start = (start < 0) ? 0 : start;
            end = (end < 0) ? 0 : end;
            editable.replace(start, end, emojiCode);
        }
    }

    @Override
    public final void scheduleScroll() {
        // The same Runnable is reused, and it runs after the double-tap timeout.
        if (scrollTask == null) {
            scrollTask = new RefreshAllTask(AbsMessageActivity.this);
        }

        handler.postDelayed(scrollTask, ViewConfiguration.getDoubleTapTimeout());
    }

    @Override
    public final boolean onMessageLongClick(MsgItem item) {
        // While recording, the long press is consumed and no menu is shown.
        if ((audioRecorder != null) && audioRecorder.isRecording()) {
            return true;
        }
        IMMessage message = item.message;
        ActionMenu actionMenu = new ActionMenu(this);
        actionMenu.setCancelable(true);
        actionMenu.setCanceledOnTouchOutside(true);

        MsgTypeEnum msgType = message.getMsgType();
        boolean isFailMsg = message.getStatus() == MsgStatusEnum.fail;

        // Resend appears only for failed messages, copy only for text, the delete entry always,
        // and voice-to-text only for audio whose attachment is already transferred.
        if (isFailMsg) {
            actionMenu.addItem(getString(R.string.repeat_send_has_blank), new ResendMessageAction(
                    AbsMessageActivity.this, item));
        }

        if (msgType == MsgTypeEnum.text) {
            actionMenu.addItem(getString(R.string.copy_has_blank), new CopyTextAction(
                    AbsMessageActivity.this, item));
        }

        actionMenu.addItem(getString(R.string.delete_has_blank), new RevokeMessageAction(
                AbsMessageActivity.this, item));
        if (msgType == MsgTypeEnum.audio && message.getAttachStatus() == AttachStatusEnum.transferred) {
            actionMenu.addItem(getString(R.string.voice_to_text), new VoiceToTextAction(this, item));
        }
        actionMenu.show();

        return true;
    }

    @Override
    public final void sendEmoticon(String catalog, String chartlet) {
        // Every ".png" in the name is removed. Example: catalog "a" with chartlet "b.png" builds
        // {"catalog":"a","chartlet":"b","emoticonId":"b"}, the stripped name used for both fields.
        if (chartlet.contains(".png")) {
            chartlet = chartlet.replace(".png", "");
        }
        StringBuffer sb = new StringBuffer("{\"catalog\":").append("\"" + catalog + "\"").append(",");
        sb.append("\"chartlet\":").append("\"" + chartlet + "\"").append(",");
        sb.append("\"emoticonId\":").append("\"" + chartlet + "\"").append("}");
        addAndSendMessage(MessageBuilder.createCustomMessage(account, getSessionType(),
                new StickerAttachment(sb.toString())));
    }

    @Override
    protected final void updateMessageStatus(IMMessage message, final boolean scrollToBottom) {
        // When the list is not scrolled to the bottom, a tip with the sender avatar and
        // notification text appears instead and hides itself after 5 s.
        if (!scrollToBottom) {
            if (newMessageTipView == null) {
                View.inflate(this, R.layout.new_message_tip_layout, messageListContainer);
                newMessageTipView = messageListContainer.findViewById(R.id.new_message_tip_layout);
                newMessageTipView.setOnClickListener(new DismissTipClickListener(this));
                newMessageTipText = (TextView) newMessageTipView.findViewById(R.id.new_message_tip_text_view);
                newMessageTipHead = (HeadImageView) newMessageTipView
                        .findViewById(R.id.new_message_tip_head_image_view);
            }

            if (!TextUtils.isEmpty(message.getFromAccount())) {
                HeadImageView head = newMessageTipHead;
                FriendCache.getInstance().getFriend(message.getFromAccount());
                // With a sender, the first default head resource is decoded at the view's current
                // size under the avatar mask; without one, the mask and cached bitmap are cleared
                // and the plain default avatar is shown.
                int defaultResId = HeadImageView.defaultHeadResIds[0];
                int width = head.getWidth();
                int height = head.getHeight();
                head.maskDrawable = head.getResources().getDrawable(R.drawable.avatar_mask_100x100);
                head.cachedBitmap = null;
                Bitmap bitmap = BitmapDecoder.decodeAvatar(head.getResources(), defaultResId, width, height);

                head.setImageBitmap(bitmap);
            } else {
                HeadImageView head = newMessageTipHead;
                head.maskDrawable = null;
                head.cachedBitmap = null;
                head.setImageBitmap(null);
                newMessageTipHead.setImageResource(R.drawable.avatar_def);
            }

            AtMentionHelper.displayText(this, newMessageTipText, MessageUtils.getNotificationText(message));
            newMessageTipView.setVisibility(View.VISIBLE);

            // Removing the earlier hide first makes each new message restart the full 5000 ms
            // display.
            handler.removeCallbacks(hideTipTask);
            handler.postDelayed(hideTipTask, 5000);
        } else {
            ListViewUtils.scrollToBottom(messageListView);
        }
    }
}
