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
 * 某一个人的动态("account")
 */
public class FriendMoment extends MomentListActivity {
    private String account;
    boolean touching;
    EditText commentEdit;
    EditText currentItem;
    View inputBar;
    View tipView;
    View hideButton;
    View switchButton;
    View moreButton;
    View sendButton;
    PopupWindow addEventPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        account = getIntent().getStringExtra("account");
        super.onCreate(savedInstanceState);
        setTitle(R.string.friend_moment_title);
        commentEdit = input;
        currentItem = input;
        inputBar = bar;
        tipView = tip;
        addEventPopup = popup;
        hideButton = findViewById(R.id.moment_close);
        switchButton = voiceView;
        moreButton = moreView;
        sendButton = sendView;
        MomentClickListener click = new MomentClickListener(this);
        hideButton.setOnClickListener(click);
        switchButton.setOnClickListener(click);
        moreButton.setOnClickListener(click);
        sendButton.setOnClickListener(click);
        recordView.setOnTouchListener(new MomentTouchListener2(this));
        commentEdit.addTextChangedListener(new CommentTextWatcher2(this));
        commentEdit.setOnFocusChangeListener(new FocusHintListener(this));
        listView.setOnTouchListener(new TouchDownListener2(this));
        actionPanel.setOnTouchListener(new FriendMomentTouchListener(this));
        popupView.setOnKeyListener(new FriendMomentKeyListener(this));
        popupView.setOnTouchListener(new FriendMomentPopupTouchListener(this));
        popupView.findViewById(R.id.moment_post_text).setOnClickListener(new FriendMomentTextClickListener(this));
        popupView.findViewById(R.id.moment_post_picture).setOnClickListener(new FriendMomentPictureClickListener(this));
        popupView.findViewById(R.id.moment_post_gallery).setOnClickListener(new FriendMomentGalleryClickListener(this));
    }

    void loadMoments() {
        loadFirstPage();
    }

    void refresh() {
        reload();
    }

    void resetInput() {
        clearInput();
    }

    void checkInput(EditText edit) {
        showSendFor(edit);
    }

    /** 弹出菜单关闭后 */
    void hideKeyboard() {
        hideSoftInput();
    }

    static void toggleInputBar(FriendMoment moment, EditText edit, boolean visible) {
        moment.setInputVisible(visible);
    }

    static boolean isCancelled(View view, MotionEvent event) {
        return cancelled(touchY(view, event));
    }

    static void hideKeyboard(FriendMoment moment) {
        moment.hideSoftInput();
    }

    static void finishRecording(FriendMoment moment, boolean cancel) {
        moment.endRecording(cancel);
    }

    static void prepareRecorder(FriendMoment moment) {
        moment.initRecorder();
    }

    static void updateCancelTip(FriendMoment moment, boolean cancel) {
        moment.showCancelTip(cancel);
    }

    static void beginRecording(FriendMoment moment) {
        moment.startRecording();
    }

    static void toggleVoiceInput(FriendMoment moment) {
        moment.switchVoice();
    }

    static void sendComment(FriendMoment moment) {
        moment.sendText();
    }

    @Override
    String shownAccount() {
        return account;
    }

    @Override
    HttpClient2.ResponseCallback firstPageCallback() {
        return new FollowEventsResponseCallback2(this);
    }

    @Override
    HttpClient2.ResponseCallback refreshCallback() {
        return new FriendMomentFollowResponse(this, refreshLayout);
    }

    @Override
    HttpClient2.ResponseCallback olderCallback() {
        return new FriendMomentLoadResponse(this, refreshLayout);
    }

    @Override
    HttpClient2.ResponseCallback commentCallback() {
        return new RefreshAfterPostCallback(this);
    }

    @Override
    HttpClient2.ResponseCallback likeCallback() {
        return new ErrorReportCallback(this);
    }

    @Override
    DialogInterface.OnClickListener deleteEventListener(String uuid, int position) {
        return new DeleteEventConfirmListener(this, uuid, position);
    }

    @Override
    DialogInterface.OnClickListener deleteCommentListener(String uuid, String cmtUUID) {
        return new DeleteCommentConfirmListener(this, uuid, cmtUUID);
    }

    @Override
    DialogInterface.OnClickListener keepEventListener() {
        return new CancelDialogListener(this);
    }

    @Override
    DialogInterface.OnClickListener keepCommentListener() {
        return new DismissDialogListener(this);
    }

    @Override
    DialogFactory.RecordListener maxTimeListener(int maxTime) {
        return new RecordEndListener2(this, maxTime);
    }

    @Override
    Runnable scrollTask() {
        return new ScrollToPositionRunnable(this);
    }

    @Override
    Runnable tipTask() {
        return new ShowViewTask(this);
    }

    @Override
    Runnable toggleTask() {
        return new ToggleFriendMomentTask(this);
    }

    @Override
    Runnable reloadTask() {
        return new FriendMomentRefreshRunnable(this);
    }
}
