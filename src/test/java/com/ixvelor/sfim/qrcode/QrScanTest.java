/*
 * Feeds QR images into the scan screen and checks what each kind of code leads to. showToCamera
 * draws a zxing-encoded code into a bitmap, gives it to CameraManager as the next preview frame,
 * then runs the main looper so decoding can happen. The tests cover a saved personal card read
 * back from a picked photo, a team link that turns into a join request the team owner sees, and
 * plain text shown in a dialog. The frame is static state, so it is cleared after every test.
 */
package com.ixvelor.sfim.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.qrcode.scan.camera.CameraManager;
import com.ixvelor.sfim.tabcontact.MyContactDetail;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps keep real pixels, which the decoder has to read back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest extends AppTestBase {

    @After
    public void noFrame() {
        // CameraManager keeps its frame across tests, so clearing it stops one test's code from
        // being decoded in the next.
        CameraManager.setFrame(null);
    }

    static Activity scan(MainActivity main) {
        main.findViewById(R.id.main_scan).performClick();
        return startNext();
    }

    /** Holds a QR code of text before the camera stand-in and lets one preview frame pass. */
    static void showToCamera(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Goes through all 40,000 pixels in one loop: i % 200 is the column and i / 200 the row.
        // For example, i = 401 is pixel (1, 2), and it is black when that module of the code is
        // set.
        for (int i = 0; i < 200 * 200; i++) {
            frame.setPixel(i % 200, i / 200, m.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF);
        }
        CameraManager.setFrame(frame);
        // Moving the main looper on 300 ms lets the preview callback pick up the frame and run the
        // decode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void photoOfACardOpensThatContact() throws Exception {
        installOutsideApp(Intent.ACTION_PICK, "content");
        MainActivity main = meTab("carol");
        main.findViewById(R.id.mefragment_qrcode).performClick();
        // External storage must count as mounted, or saving the card from the menu has nowhere to
        // write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(startNext()).clickMenuItem(R.id.qrcodecard_save);

        Activity capture = scan(main);
        shadowOf(capture).clickMenuItem(R.id.capture_photo);
        // This is the path the save step is expected to have written, and it is given back as the
        // picked photo.
        File card = new File(Environment.getExternalStorageDirectory(), "Pictures/SFIM/my_qrcode_card_aos.png");
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        Intent[] next = new Intent[1];
        // Pulls started intents off the application until one with an explicit component appears.
        // The assignment inside the lambda keeps it for the asserts below.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(MyContactDetail.class.getName(), next[0].getComponent().getClassName());
        // The extra key is spelled "accoutId", the same as in the code that reads it.
        assertEquals("carol", next[0].getStringExtra("accoutId"));
    }

    @Test
    public void teamCardAppliesToTheTeamAndTheOwnerSeesIt() throws Exception {
        String teamId = createTeamAs("bob", TeamTypeEnum.Advanced, "项目组");
        Activity capture = scan(meTab("alice"));
        // The team id is encrypted with CryptoUtil and put into a link, the form this scan expects
        // for a team card.
        showToCamera("http://im-update.example/t/" + CryptoUtil.encrypt(teamId));
        waitUntil(() -> capture.getString(R.string.team_808).equals(ShadowToast.getTextOfLatestToast()));
        int[] applies = new int[1];
        // The unread count is read as bob, the team owner; exactly one system message shows that
        // the join request reached him.
        StandInHooks.actAs("bob", () -> applies[0] = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock());
        assertEquals(1, applies[0]);
    }

    @Test
    public void otherCodeShowsItsText() throws Exception {
        Activity capture = scan(meTab("alice"));
        showToCamera("meeting room 3F-2");
        // Text that is not a recognized link is shown in an AlertDialog, so the test waits for one
        // to be showing and compares its message.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("meeting room 3F-2", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
