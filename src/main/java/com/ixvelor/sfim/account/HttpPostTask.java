/*
 * Runs one JSON POST on its own thread and reports the outcome through a PermissionCallback. The
 * body is encrypted when UserService.useAes is set and sent through the shared
 * UserService.httpClient with 5000 ms connect and read timeouts; the reply is decrypted the same
 * way. A msgCode of 200 passes the whole reply object to onSuccess, and any other msgCode goes to
 * onFailure. Any exception, including timeouts and parse errors, goes to onException, and every
 * callback runs on the worker thread.
 */
package com.ixvelor.sfim.account;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.ixvelor.sfim.common.http.HttpClient2;

final class HttpPostTask implements Runnable {
	final String url;
	final JSONObject json;
	final PermissionCallback handler;
	
	HttpPostTask(String url, JSONObject json, PermissionCallback handler) {
		this.url = url;
		this.json = json;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			HttpPost httpRequest = new HttpPost(HttpClient2.serverUrl(url));
			StringEntity stringEntity = UserService.useAes ? new StringEntity(CryptoUtil.encrypt(json.toString()), "utf-8") : new StringEntity(json.toString(), "utf-8");				
			stringEntity.setContentEncoding("UTF-8");
			stringEntity.setContentType("application/json");
			httpRequest.setEntity(stringEntity);
			UserService.httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
	        UserService.httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
	        HttpResponse httpResponse = UserService.httpClient.execute(httpRequest);
	        
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			if(UserService.useAes) strResult = CryptoUtil.decrypt(strResult);
			JSONObject recv = new JSONObject(strResult);
			if (recv.getInt("msgCode") == 200) {
				handler.onSuccess(recv);
			} else {
				handler.onFailure(recv.getInt("msgCode"));
			}
		} catch (Exception e) {
			handler.onException(e);
			e.printStackTrace();
		}
	}
	
}
