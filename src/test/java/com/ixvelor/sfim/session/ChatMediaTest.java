/*
 * Sends each kind of chat media from alice to bob and checks what bob's side shows and opens. A
 * test opens alice's chat, starts an action from the input's extra panel, answers the for-result
 * activities by hand, and waits for the send. peerGets then opens bob's chat and checks that one
 * message of the expected type arrived, waiting for its file or thumbnail when it has one.
 * MediaStore is a content provider that serves one fixed row, so the video test can pick through a
 * content URI.
 */
package com.ixvelor.sfim.session;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.media.video.WatchVideoActivity;
import com.ixvelor.sfim.common.media.watch.image.WatchMessagePictureActivity;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.location.activity.LocationActivity;
import com.ixvelor.sfim.session.activity.PickImageActivity;
import com.ixvelor.sfim.session.activity.SelectSendCard;
import com.ixvelor.sfim.session.audio.AudioPlayManager;
import com.ixvelor.sfim.session.message.attachment.ContactCardAttachment;
import com.ixvelor.sfim.tabcontact.MyContactDetail;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatMediaTest extends ChatTestBase {

    /** The peer opens the chat: the one message is of this type (and its file downloaded). */
    void peerGets(MsgTypeEnum type) {
        open("bob", "alice");
        waitUntil(() -> rows() == 1);
        assertEquals(type, item(0).message.getMsgType());
        if (item(0).message.getAttachment() instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) item(0).message.getAttachment();
            // Either the full file or its thumbnail is enough, since media rows may only fetch the
            // thumbnail.
            waitUntil(() -> new File(file.getPathForSave()).exists() || new File(file.getThumbPathForSave()).exists());
        }
    }

    static File file(String name, long size) throws Exception {
        File file = File.createTempFile("chat", name);
        // setLength makes a file of exactly the given size without writing data. For example, 21
        // << 20 is 22,020,096 bytes (21 MiB), while 4096 bytes passes the size check.
        new RandomAccessFile(file, "rw").setLength(size);
        return file;
    }

    /** The gallery's media store: a row whose column 1 is the file's path; keeps the cursor it handed out. */
    public static class MediaStore extends ContentProvider {
        static File file;
        static MatrixCursor cursor;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query replaces the kept cursor, so the test's closed check applies to the last
            // cursor handed out.
            cursor = new MatrixCursor(new String[] {"_id", "_data"});
            cursor.addRow(new Object[] {1, file.getPath()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pictureFromTheGalleryArrivesAndOpens() throws Exception {
        installOutsideApp(Intent.ACTION_GET_CONTENT, "image/*");
        File png = File.createTempFile("pic", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        open("alice", "bob");
        IntentForResult pick = more(0);
        PickImageActivity picker = Robolectric.buildActivity(PickImageActivity.class, pick.intent).setup().get();
        IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        result(pick, shadowOf(picker).getResultIntent());
        waitSent(1);
        peerGets(MsgTypeEnum.image);
        rowView(0, R.id.imageViewThumbnail).performClick();
        assertTrue(startNext() instanceof WatchMessagePictureActivity);
    }

    @Test
    public void heldVoiceClipIsSentPlaysAndOffersVoiceToText() {
        open("alice", "bob");
        chat.findViewById(R.id.buttonAudioMessage).performClick();
        View record = chat.findViewById(R.id.audioRecord);
        // The record button has no size until it is laid out; touching it before then would miss
        // it.
        waitUntil(() -> record.getWidth() > 0);
        int[] at = new int[2];
        record.getLocationOnScreen(at);
        // The touch lands one pixel inside the button's top-left corner. The press is held for
        // 2000 ms of app time before release, which sends one voice clip.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        later(2000);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        waitSent(1);
        peerGets(MsgTypeEnum.audio);
        rowView(0, R.id.buttonViewStartPlayAudio).performClick();
        waitUntil(() -> AudioPlayManager.getInstance().isPlayingAudio());
        longPress(0, R.id.buttonViewStartPlayAudio, R.string.voice_to_text);
        TextView text = (TextView) chat.findViewById(R.id.voice_trans_text);
        // The voice-to-text option is expected to end with the failure text rather than a
        // transcript.
        waitUntil(() -> text.getText().toString().equals(chat.getString(R.string.trans_voice_failed)));
    }

    @Test
    public void pickedVideoIsSentAndAnOversizedOneRefused() throws Exception {
        installOutsideApp(Intent.ACTION_PICK, "content");
        open("alice", "bob");
        more(2);
        pick(R.string.from_gallery);
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // A 21 MiB file is answered first and refused with a toast; the same pick request is then
        // answered again with an accepted clip.
        result(pick, new Intent().setData(Uri.fromFile(file(".mp4", 21 << 20))));
        assertEquals(chat.getString(R.string.im_choose_video_file_size_too_large), ShadowToast.getTextOfLatestToast());
        // Registers MediaStore under the "media" authority so the content URI below resolves to
        // its single row.
        Robolectric.buildContentProvider(MediaStore.class).create("media");
        MediaStore.file = file(".mp4", 4096);
        result(pick, new Intent().setData(Uri.parse("content://media/external/video/media/1")));
        waitSent(1);
        // The sending code must close the cursor it got from the provider once it has read the
        // path.
        assertTrue(MediaStore.cursor.isClosed());
        peerGets(MsgTypeEnum.video);
        rowView(0, R.id.imageViewThumbnail).performClick();
        assertTrue(startNext() instanceof WatchVideoActivity);
    }

    @Test
    public void currentLocationIsSentAndOpensInAMap() throws Exception {
        installOutsideApp(Intent.ACTION_VIEW, "geo");
        // A fixed fix at 31.23, 121.47 with an address; the map click is then expected to start a
        // geo: URI beginning with those coordinates.
        LocationManagerProxy.setDeviceLocation(new AMapLocation(31.23, 121.47, "上海", 0));
        open("alice", "bob");
        IntentForResult locate = more(3);
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, locate.intent).setup().get();
        // The location screen finishes on its own once it has the fix, and its result is passed
        // back to the chat.
        waitUntil(location::isFinishing);
        result(locate, shadowOf(location).getResultIntent());
        waitSent(1);
        peerGets(MsgTypeEnum.location);
        assertEquals("上海", ((LocationAttachment) item(0).message.getAttachment()).getAddress());
        rowView(0, R.id.asynMapLayout).performClick();
        assertTrue(shadowOf(chat).getNextStartedActivity().getData().toString().startsWith("geo:31.23,121.47"));
    }

    @Test
    public void contactCardIsSentAndOpensTheContact() {
        open("alice", "bob");
        IntentForResult pick = more(4);
        SelectSendCard cards = Robolectric.buildActivity(SelectSendCard.class, pick.intent).setup().get();
        ListView contacts = (ListView) cards.findViewById(R.id.listView);
        int first = 1; // under the first letter
        String account = ((UserInfo) contacts.getItemAtPosition(first)).account;
        // The list item is clicked with no view, using its position as both position and id.
        contacts.performItemClick(null, first, first);
        result(pick, shadowOf(cards).getResultIntent());
        waitSent(1);
        peerGets(MsgTypeEnum.custom);
        // 101 is the type number the contact-card attachment carries.
        assertEquals(101, ((ContactCardAttachment) item(0).message.getAttachment()).getType());
        rowView(0, R.id.card_view).performClick();
        Intent contact = shadowOf(chat).getNextStartedActivity();
        assertEquals(MyContactDetail.class.getName(), contact.getComponent().getClassName());
        assertEquals(account, contact.getStringExtra("accoutId"));
    }

    @Test
    public void receivedFileShowsItsNameAndIsDownloaded() throws Exception {
        File doc = file(".pdf", 2048);
        // Bob sends the file message himself before alice's chat opens, so alice finds it on
        // arrival and downloads it.
        StandInHooks.actAs("bob", () -> NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createFileMessage("alice", SessionTypeEnum.P2P, doc, "plan.pdf"), false));
        open("alice", "bob");
        waitUntil(() -> rows() == 1);
        FileAttachment file = (FileAttachment) item(0).message.getAttachment();
        assertTrue(((TextView) rowView(0, R.id.file_name_label)).getText().toString().contains("plan.pdf"));
        waitUntil(() -> new File(file.getPathForSave()).exists());
    }
}
