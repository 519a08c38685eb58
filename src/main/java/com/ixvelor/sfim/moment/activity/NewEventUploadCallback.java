/*
 * Handles the reply to posting a new event. The reply is decrypted and msgCode read. On 200 the
 * progress dialog closes, RESULT_OK is set and NewEventActivity finishes. Any other code closes
 * the dialog and shows msgString as a toast.
 */
package com.ixvelor.sfim.moment.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.common.http.HttpClient2;

import org.json.JSONObject;

final class NewEventUploadCallback
        implements HttpClient2.ResponseCallback {
    NewEventUploadCallback(NewEventActivity activity) {
        this.activity = activity;
    }

    public final void onResponse(String response, int responseCode, String error) {
        try {
            String responseText = CryptoUtil.decrypt(response);
            Log.e("NewEventActivity", responseText);
            JSONObject responseJson = new JSONObject(responseText);
            int msgCode = responseJson.getInt("msgCode");

            switch (msgCode) {
                case 200:
                    this.activity.progressDialog.dismiss();
                    // The caller learns the post was sent before this screen closes.
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.finish();
                    break;

                default:
                    // A non-200 reply keeps the screen and its input open.
                    this.activity.progressDialog.dismiss();

                    Toast.makeText(this.activity, responseJson.getString("msgString"), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            // A decrypt or JSON error is printed, and the progress dialog is still closed, leaving
            // the screen open with no message.
            e.printStackTrace();
            this.activity.progressDialog.dismiss();
        }
    }

    final NewEventActivity activity;
}
