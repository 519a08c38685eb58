/*
 * Handles the reply to PresenceManager.fetchStatuses: it decrypts the text when AES is on, parses
 * the user list and records each user's state in the owner's statusMap.
 */
package com.ixvelor.sfim.presence;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StatusResponseListener implements HttpClient2.ResponseCallback {

    final PresenceManager owner;

    StatusResponseListener(PresenceManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response, int resCode, String errorMsg) {
        // A null response leaves every stored status as it was.
        if(response!=null) {
            // Decrypts only when useAes is set, although the request body is always encrypted.
            if (UserService.useAes) {
                response = CryptoUtil.decrypt(response);
            }
            new StringBuilder("response: ").append(response).append(" code: ").append(resCode).append(" errorMsg: ").append(errorMsg);
            UserService.noop();
            // Only result code 0 is parsed; any other code leaves the map unchanged.
            if (resCode == 0) {
                try {
                    // Expects body.users to be an array of objects with userAccount and useState;
                    // a missing key throws JSONException.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject body = jsonObject.getJSONObject("body");
                    JSONArray users = body.getJSONArray("users");
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        String userAccount = user.getString("userAccount");
                        int userState = user.getInt("useState");
                        // Codes 0 to 4 map to OFFLINE, ONLINE, BUSY, DEPARTURE and TEL_ONLINE; any
                        // other code leaves that account's entry, or its absence, unchanged.
                        switch (userState) {
                            case 0:
                                owner.statusMap.put(userAccount, PresenceStatus.OFFLINE);
                                break;
                            case 1:
                                owner.statusMap.put(userAccount, PresenceStatus.ONLINE);
                                break;
                            case 2:
                                owner.statusMap.put(userAccount, PresenceStatus.BUSY);
                                break;
                            case 3:
                                owner.statusMap.put(userAccount, PresenceStatus.DEPARTURE);
                                break;
                            case 4:
                                owner.statusMap.put(userAccount, PresenceStatus.TEL_ONLINE);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // A parse error ends the loop: users already handled keep their new status,
                    // the rest keep their old one.
                    e.printStackTrace();
                }
            }
        }
    }
}
