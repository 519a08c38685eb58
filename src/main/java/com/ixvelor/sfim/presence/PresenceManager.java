/*
 * Keeps an in-memory map from account to presence status and asks a remote service to refresh it.
 * fetchStatuses posts an encrypted account list, StatusResponseListener writes the answers into
 * statusMap, and getStatus only reads that map.
 */
package com.ixvelor.sfim.presence;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.common.util.net.NetUtils;

import java.util.HashMap;
import java.util.Map;

public final class PresenceManager {

    /**
     * Package-private so StatusResponseListener can write into it directly.
     */
    Map<String, PresenceStatus> statusMap = new HashMap<>();
    private static PresenceManager instance = new PresenceManager();

    /**
     * Runs when the class initialises, so a current user must already exist the first time
     * PresenceManager is used.
     */
    private PresenceManager(){
        //默认设置自己的状态为在线
        statusMap.put(UserService.getCurrentUser().account, PresenceStatus.ONLINE);
    }

    public static PresenceManager getInstance(){
        return instance;
    }

    public PresenceStatus getStatus(String account){
        // Without a network every account reads as OFFLINE; otherwise an account never fetched
        // gives null.
        if(!NetUtils.isConnected(AppContext.context)){
            return PresenceStatus.OFFLINE;
        }
        return statusMap.get(account);
    }

    public void fetchStatuses(JSONArray accounts){
        try {
            String url = "http://203.0.113.10:9182/sfplat/services/http/remote/getUsersState";
            if(UserService.useAes){
                url += "AES";
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("userAccount", UserService.getCurrentUser().account);
            params.put("userAccounts", accounts);
            params.put("flag", 1);
            JSONObject jsonObject = new JSONObject(params);
            // The body is encrypted whether or not useAes is set; any exception is printed and
            // dropped.
            HttpClient2.getInstance().post(url, null, CryptoUtil.encrypt(jsonObject.toJSONString()), new StatusResponseListener(this));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


}
