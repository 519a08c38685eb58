/*
 * Runs the Me tab's profile editing through Robolectric as "alice", then repeatedly reads her
 * record from the backend until every edit shows up there. It changes sex, signature, birthday and
 * avatar on the one personal-info screen, returning to that same activity after each sub-screen.
 * backendUser is the read side: one HTTP POST per call, so the polling lambda calls it again on
 * every try. The second test asks the NIM cloud-file service for an APK the server does not have
 * and expects a non-success result code.
 */
package com.ixvelor.sfim.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.file.CloudFileService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestBase {

    /** The user as the backend stand-in holds it. */
    static JSONObject backendUser(String account) {
        try {
            // The host comes from the sfim.server.host system property, so the test run must set
            // it; only the port and path are fixed here.
            URLConnection c = new URL("http://" + System.getProperty("sfim.server.host") + ":9081/platform/services/http/remote/getUserInfo").openConnection();
            // Asking for output makes HttpURLConnection send the JSON body written below as a POST
            // rather than a GET.
            c.setDoOutput(true);
            c.getOutputStream().write(("{account:'" + account + "'}").getBytes());
            // The "\A" delimiter makes Scanner return the whole response as one token, and only
            // its "body" object is handed back. An empty response makes next() throw, which ends
            // up in the catch below.
            return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("body");
        } catch (Exception e) {
            // Any I/O or parse failure is rethrown unchecked, so callers such as the waitUntil
            // lambda need no throws clause and the failure fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void profileEditsReachTheBackend() throws Exception {
        // Both outside activities are registered before any screen opens, because the avatar flow
        // below starts a pick intent and then a crop intent that need something to answer them.
        installOutsideApp(Intent.ACTION_PICK, "image/*");
        installOutsideApp("com.android.camera.action.CROP", "image/*");
        MainActivity main = meTab("alice");
        assertEquals("张伟", ((TextView) main.findViewById(R.id.me_name)).getText().toString());
        // The personal-info activity kept in info is where each later edit starts, so it must stay
        // alive while the sub-screens come and go.
        main.findViewById(R.id.me_head_item).performClick();
        Activity info = startNext();

        info.findViewById(R.id.personal_info_sex_item).performClick();
        startNext().findViewById(R.id.me_sex_female_item).performClick();

        info.findViewById(R.id.personal_info_singlename_item).performClick();
        Activity signature = startNext();
        EditText text = (EditText) signature.findViewById(R.id.me_signature_text);
        // This string is 32 characters (three runs of ten plus two more). The assert shows the
        // field keeps only 30, so any longer signature is cut to that length.
        text.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多余");
        assertEquals(30, text.length());
        text.setText("新的签名");
        signature.findViewById(R.id.action_bar_right_clickable_textview).performClick();

        info.findViewById(R.id.personal_info_birthday_item).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 6 means July; the backend is later expected to
        // hold "1991-07-8", with the month padded and the day not.
        date.updateDate(1991, 6, 8);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();

        info.findViewById(R.id.personal_info_head_item).performClick();
        // Dialog item 1 starts a pick for a result, and the test answers it with a media URI. That
        // answer makes info start the crop intent, whose result is a 200×200 bitmap in the "data"
        // extra.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        // Polls until all four edits are stored: gender 0 for the female choice, the new
        // signature, the birthday string, and a non-empty imgUrl that also equals the logged-in
        // user's local imgUrl. The last check ties the uploaded avatar to both places.
        waitUntil(() -> {
            JSONObject u = backendUser("alice");
            return u.getIntValue("gender") == 0 && "新的签名".equals(u.getString("signature")) && "1991-07-8".equals(u.getString("birthday"))
                    && !u.getString("imgUrl").isEmpty() && u.getString("imgUrl").equals(UserService.getCurrentUser().imgUrl);
        });
    }

    @Test
    public void aCloudDownloadTheServerLacksAnswersWithAFailure() {
        // A one-element array so the anonymous callback can write the result; 0 means no answer
        // yet, and waitUntil below stops at the first non-zero code.
        int[] code = new int[1];
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.apk");
        // The server has no file at this path, so the callback's result must be something other
        // than RES_SUCCESS.
        NIMClient.getService(CloudFileService.class)
                .download("http://" + System.getProperty("sfim.server.host") + ":9081/platform/apk/missing.apk", null, target.getPath())
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int result, Void nothing, Throwable exception) {
                        code[0] = result;
                    }
                });
        waitUntil(() -> code[0] != 0);
        assertNotEquals(ResponseCode.RES_SUCCESS, code[0]);
    }
}
