package com.ixvelor.sfim.moment.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.common.ui.dialog.DialogFactory;

/**
 * 朋友圈：我和好友的动态
 */
public class MomentActivity extends MomentListActivity {
    String account;
    boolean touchActive;
    EditText commentInput;
    View bottomBar;
    View tipView;
    View closeButton;
    View voiceButton;
    View moreButton;
    View sendButton;
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.find_moment);
        commentInput = input;
        bottomBar = bar;
        tipView = tip;
        popupWindow = popup;
        closeButton = findViewById(R.id.moment_close);
        voiceButton = voiceView;
        moreButton = moreView;
        sendButton = sendView;
        ToolbarClickListener toolbar = new ToolbarClickListener(this);
        closeButton.setOnClickListener(toolbar);
        voiceButton.setOnClickListener(toolbar);
        moreButton.setOnClickListener(toolbar);
        sendButton.setOnClickListener(toolbar);
        recordView.setOnTouchListener(new ActionTouchListener(this));
        commentInput.addTextChangedListener(new CommentTextWatcher(this));
        commentInput.setOnFocusChangeListener(new CommentFocusListener(this));
        listView.setOnTouchListener(new ActivityTouchListener(this));
        actionPanel.setOnTouchListener(new MomentTouchListener(this));
        popupView.setOnKeyListener(new DismissPopupKeyListener(this));
        popupView.setOnTouchListener(new DismissPopupTouchListener(this));
        popupView.findViewById(R.id.moment_post_text).setOnClickListener(new TextEventClickListener(this));
        popupView.findViewById(R.id.moment_post_picture).setOnClickListener(new PictureEventClickListener(this));
        popupView.findViewById(R.id.moment_post_gallery).setOnClickListener(new GalleryEventClickListener(this));
    }

    @Override
    void openMomentsOf(String account) {
        this.account = account;
        new OpenFriendMomentListener(this).onClick(null);
    }

    void refreshEvents() {
        loadFirstPage();
    }

    void refreshMoments() {
        reload();
    }

    void hideCommentPanel() {
        clearInput();
    }

    void prepareComment(EditText edit) {
        showSendFor(edit);
    }

    void setInputVisible(EditText edit, boolean visible) {
        setInputVisible(visible);
    }

    /** 发送评论(输入栏的第四个按钮) */
    void sendComment() {
        sendText();
    }

    void toggleVoiceInput() {
        switchVoice();
    }

    void prepareRecorder() {
        initRecorder();
    }

    void beginRecording() {
        startRecording();
    }

    void finishRecording(int y) {
        endRecording(cancelled(y));
    }

    void updateCancelTip(int y) {
        showCancelTip(cancelled(y));
    }

    static int getTouchY(View view, MotionEvent event) {
        return touchY(view, event);
    }

    static void hideKeyboard(MomentActivity activity) {
        activity.hideSoftInput();
    }

    static void onPopupDismiss(MomentActivity activity) {
        activity.hideSoftInput();
    }

    @Override
    String shownAccount() {
        return null;
    }

    @Override
    HttpClient2.ResponseCallback firstPageCallback() {
        return new FollowEventsResponseCallback(this);
    }

    @Override
    HttpClient2.ResponseCallback refreshCallback() {
        return new FollowEventsCallback(this, refreshLayout);
    }

    @Override
    HttpClient2.ResponseCallback olderCallback() {
        return new MomentRefreshCallback(this, refreshLayout);
    }

    @Override
    HttpClient2.ResponseCallback commentCallback() {
        return new PostCompleteCallback(this);
    }

    @Override
    HttpClient2.ResponseCallback likeCallback() {
        return new LikeResponseCallback(this);
    }

    @Override
    DialogInterface.OnClickListener deleteEventListener(String uuid, int position) {
        return new DeleteEventDialogListener(this, uuid, position);
    }

    @Override
    DialogInterface.OnClickListener deleteCommentListener(String uuid, String cmtUUID) {
        return new DeleteCommentDialogListener(this, uuid, cmtUUID);
    }

    @Override
    DialogInterface.OnClickListener keepEventListener() {
        return new NoOpCancelDialogListener(this);
    }

    @Override
    DialogInterface.OnClickListener keepCommentListener() {
        return new NoOpDeleteDialogListener(this);
    }

    @Override
    DialogFactory.RecordListener maxTimeListener(int maxTime) {
        return new RecordEndListener(this, maxTime);
    }

    @Override
    Runnable scrollTask() {
        return new ScrollToPositionTask(this);
    }

    @Override
    Runnable tipTask() {
        return new ShowViewRunnable(this);
    }

    @Override
    Runnable toggleTask() {
        return new UpdateVisibilityRunnable(this);
    }

    @Override
    Runnable reloadTask() {
        return new RefreshMomentTask(this);
    }
}
