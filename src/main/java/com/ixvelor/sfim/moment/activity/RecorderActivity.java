/*
 * Records AAC audio while the record button is held, with a running chronometer and a hint that
 * switches to a cancel warning when the finger strays. The static helpers initAudioRecord,
 * onStartAudioRecord, updateCancelHint and onEndAudioRecord share recordStarted, cancelRequested
 * and touching. initAudioRecord must run before the start and end helpers, which call recorder
 * directly. On success the recording comes back to the caller as an AudioRecordData result, and
 * the activity finishes.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.ui.dialog.DialogFactory;
import com.ixvelor.sfim.common.util.time.TimeFormatter;
import com.ixvelor.sfim.moment.file.AudioRecordData;
import com.ixvelor.sfim.account.UserService;

import java.io.File;

public class RecorderActivity extends TActionBarActivity implements IAudioRecordCallback{

    /**
     * Created lazily by initAudioRecord and null until then.
     */
    protected AudioRecorder recorder;

    /**
     * Result of the latest startRecord call; while false, updateCancelHint does nothing.
     */
    boolean recordStarted = false;
    /**
     * The cancel state currently shown in the hint; reset to false at each start.
     */
    boolean cancelRequested = false;
    /**
     * Read by onStartAudioRecord: the timer and animation start only while this is true.
     */
    boolean touching = false;

    @Bind(R.id.addevent_recorder_bt) ImageButton recoder;
    @Bind(R.id.addevent_recorder_cancel) ImageButton recorder_cancel;
    @Bind(R.id.timer) Chronometer time;
    @Bind(R.id.timer_tip) TextView timerTip;
    @Bind(R.id.timer_tip_container) LinearLayout timerTipContainer;
    @Bind(R.id.layoutPlayAudio) FrameLayout audioAnimLayout;

    @OnClick(2131624176)
    protected void closeView() {
        finish();
    }

    /**
     * Rebasing to now makes the chronometer read zero when it next starts.
     */
    final void resetTimer() {
        audioAnimLayout.setVisibility(View.GONE);
        time.stop();
        time.setBase(SystemClock.elapsedRealtime());
    }

    static void initAudioRecord(RecorderActivity activity) {
        if (activity.recorder == null) {
            // Built once and reused; the activity is passed as its callback, so the
            // IAudioRecordCallback methods below receive its events.
            activity.recorder = new AudioRecorder(activity, RecordType.AAC, 120, activity);
        }
    }

    final void showCancelHint(boolean show) {
        if (show) {
            timerTip.setText(getResources().getString(R.string.recording_cancel_tip));
            timerTipContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_half_angle));
        } else {
            timerTip.setText(getResources().getString(R.string.recording_cancel));
            timerTipContainer.setBackgroundResource(0);
        }
    }

    // 手指移出按钮左右两侧或上方40像素以外时视为取消录音
    static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // With the button at x=100, width 200 and top y=500, rawX 350 or rawY 450 counts as
        // cancel, while rawY 470 does not; the bottom edge is never checked, so sliding down never
        // cancels.
        return event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40;
    }

    static void onStartAudioRecord(RecorderActivity activity) {
        // Keeps the screen on for the recording; onEndAudioRecord clears the same flag.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.recordStarted = activity.recorder.startRecord();
        activity.cancelRequested = false;
        // A failed start only shows a toast; recordStarted stays false, so later cancel-hint
        // updates are ignored.
        if (!activity.recordStarted) {
            Toast.makeText(activity, R.string.recording_init_failed, Toast.LENGTH_SHORT).show();
        } else if (activity.touching) {
            activity.showCancelHint(false);
            activity.audioAnimLayout.setVisibility(View.VISIBLE);
            // The base is set to now so the count starts at zero.
            activity.time.setBase(SystemClock.elapsedRealtime());
            activity.time.start();
        }
    }

    static void onEndAudioRecord(RecorderActivity activity, boolean cancel) {
        // A value of 0 with the keep-screen-on mask clears only that flag and leaves other window
        // flags alone.
        activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The caller's cancel choice goes to the recorder, and the timer UI is reset whether or
        // not it was cancelled.
        activity.recorder.completeRecord(cancel);
        activity.resetTimer();
    }

    static void updateCancelHint(RecorderActivity activity, boolean cancel) {
        // Acts only on a change: two calls with cancel true update the hint once, so repeated move
        // events do not redraw it.
        if (activity.recordStarted && activity.cancelRequested != cancel) {
            activity.cancelRequested = cancel;
            activity.showCancelHint(cancel);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_recorder);
        // Binding after setContentView makes recoder non-null before the touch listener is
        // attached.
        ButterKnife.bind(this);
        recoder.setOnTouchListener(new RecorderTouchListener(this));

    }

    @Override
    public void onRecordReady() {

    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {

    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        audioFile.getAbsolutePath();
        UserService.noop();
        new StringBuilder().append(audioLength);
        UserService.noop();

        Intent intent = new Intent(RecorderActivity.this, NewEventActivity.class);
        AudioRecordData data = new AudioRecordData();
        data.file = audioFile;
        // The recorder's length is converted with TimeFormatter.toSeconds before being stored as
        // the duration.
        data.duration = TimeFormatter.toSeconds(audioLength);
        intent.putExtra("data",data);
        // The caller receives the AudioRecordData under extra "data".
        setResult(RESULT_OK,intent);

        finish();
    }

    @Override
    public void onRecordFail() {

    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void onRecordReachedMaxTime(final int maxTime) {
        // The timer is reset before the dialog appears, and RecorderEndRecordCallback receives
        // maxTime to handle the dialog's outcome.
        resetTimer();
        DialogFactory.createDialog(RecorderActivity.this, "", getString(R.string.recording_max_time),
                false, new RecorderEndRecordCallback(this, maxTime)).show();
    }

}
