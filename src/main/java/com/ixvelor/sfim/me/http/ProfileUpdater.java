/*
 * Singleton that sends profile edits to the server. updateProfile builds an object literal by hand
 * from a UserInfoBean, with keys unquoted and string values single-quoted and passed through
 * escapeValue, then posts it through HttpClient2. In AES mode the URL gains an "AES" suffix and
 * the whole body is encrypted. ProfileUpdateCallback handles the reply.
 */
package com.ixvelor.sfim.me.http;

import android.util.Log;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.parser.JsonParser;
import com.ixvelor.sfim.sync.DeptDao;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.me.bean.UserInfoBean;

public final class ProfileUpdater {
    private ProfileUpdater() {
        // The instance is created eagerly when the class is first used, so AppDataManager must
        // already be usable at that point.
        contactDao = AppDataManager.getInstance().contactDao;
        deptDao = AppDataManager.getInstance().deptDao;
    }

    public static ProfileUpdater getInstance() {
        return instance;
    }

    private static ProfileUpdater instance = new ProfileUpdater();
    private ContactDao contactDao;
    private DeptDao deptDao;

    public final void updateProfile(UserInfoBean info) {
        try {
            String url = "http://203.0.113.10:9081/implat/services/http/remote/updContact";
            Log.i("url: ", "http://203.0.113.10:9081/implat/services/http/remote/updContact");
            // Example: account a'b and gender 1 give {userAccount: 'a\'b',gender: 1,...}. A null
            // account becomes the text null through String.valueOf.
            String data = "{userAccount: '" + escapeValue(String.valueOf(info.account))
                    + "',gender: " + info.sex
                    + ",birthday: '" + escapeValue(JsonParser.orEmpty(info.birthday))
                    + "',imgUrl: '" + escapeValue(JsonParser.orEmpty(info.imgUrl))
                    + "',signature: '" + escapeValue(JsonParser.orEmpty(info.position))
                    + "'}";
            Log.i("json", data);
            if (UserService.useAes) {
                // The suffix is added to the URL and the body is encrypted only after the plain
                // body was logged above.
                url = url + "AES";
                data = CryptoUtil.encrypt(data);
            }

            HttpClient2.getInstance().post(url, null, data,
                    new ProfileUpdateCallback(this));
        } catch (Exception ex) {
            Log.e("net", "getNetBuddies net errer");
            ex.printStackTrace();
        }
    }

    /**
     * Escapes a value for a single-quoted literal. Null gives an empty string, and a tab followed
     * by a quote " becomes \t\".
     */
    private static String escapeValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }
}
