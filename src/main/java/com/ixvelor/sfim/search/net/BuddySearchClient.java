/*
 * Sends a contact search to the server through HttpClient2 and hands the reply to
 * SearchResponseHandler, which reports to the caller's Callback. One instance is created when the
 * class loads, and it takes its DAOs from AppDataManager at that moment.
 */
package com.ixvelor.sfim.search.net;

import android.util.Log;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.sync.DeptDao;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;

public final class BuddySearchClient {

    private static final String SEARCH_URL = "http://203.0.113.10:9081/platform/services/http/remote/searchContact";
    private static BuddySearchClient instance = new BuddySearchClient();
    public static String url = "";
    private ContactDao contactManager;
    private DeptDao deptManager;

    public static BuddySearchClient getInstance() {
        return instance;
    }

    private BuddySearchClient() {
        contactManager = AppDataManager.getInstance().contactDao;
        deptManager = AppDataManager.getInstance().deptDao;
    }

    public final void searchBuddies(final String userAccount, final String keyword, final Callback callback) {
        String urlAddress = SEARCH_URL;
        Log.i("url: ", SEARCH_URL);

        // The body is hand-built JSON-like text with single-quoted values, so both inputs pass
        // through escape first; a null input becomes the text null between the quotes.
        String reqBody = "{userAccount: '" + escape(userAccount) + "',keyword: '" + escape(keyword) + "'}";
        // AES encrypt
        if (UserService.useAes) {
            // With AES on, both the endpoint (suffix AES) and the body change;
            // SearchResponseHandler decrypts the reply under the same flag.
            urlAddress += "AES";
            reqBody = CryptoUtil.encrypt(reqBody);
        }
        try {
            HttpClient2.getInstance().post(urlAddress, null, reqBody, new SearchResponseHandler(this, callback));
        } catch (Exception e) {
            // A failure to send is reported as code 0 with no reason, so the caller takes its
            // general failure path.
            callback.onFailed(0, null);
            Log.e("net", "getNetBuddies net errer");
            e.printStackTrace();
        }
    }

    /** 转义请求体单引号字符串中的反斜杠和单引号 */
    private static String escape(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again; e.g. it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
