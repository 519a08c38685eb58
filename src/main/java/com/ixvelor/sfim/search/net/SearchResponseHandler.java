/*
 * Turns the raw HTTP reply of a buddy search into a Callback result: a non-zero code passes
 * straight through, while a good reply is decrypted if AES is on and parsed into UserInfo objects.
 */
package com.ixvelor.sfim.search.net;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class SearchResponseHandler implements HttpClient2.ResponseCallback{

    final BuddySearchClient outer;
    final Callback callback;

    SearchResponseHandler(BuddySearchClient outer, Callback callback){
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String value, int code, String reason) {
        if (code != 0) {
            callback.onFailed(code, reason);
        } else {
            String responseJson = value;
            if (UserService.useAes) {
                responseJson = CryptoUtil.decrypt(value);
            }
            List<UserInfo> list = new ArrayList<UserInfo>();
            UserService.noop();
            // Success needs both a true parse result and at least one contact. An empty list gives
            // 10001 whatever the parser returned; a non-empty list with a false parse result gives
            // 0.
            if (JsonParser.parseContacts(responseJson, list) && list.size() > 0) {
                callback.onSuccess(list);
            } else {
                if (list.size() == 0) {
                    callback.onFailed(10001, null);
                } else {
                    callback.onFailed(0, null);
                }
            }
        }
    }
}
