/*
 * Turns an HTTP response into Callback results: a nonzero code goes to onFailed unchanged, while
 * code 0 decrypts the body when AES mode is on and passes the parsed JSON object to onSuccess.
 */
package com.ixvelor.sfim.setting.manager;

import com.alibaba.fastjson.JSON;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.contact.http.Callback;

public final class SettingResponseCallback
  implements HttpClient2.ResponseCallback
{
  final SettingRepository outer;
  final Callback listener;

  public SettingResponseCallback(SettingRepository repository, Callback callback)
  {
    this.outer = repository;
    this.listener = callback;
  }

  @Override
  public final void onResponse(String response, int code, String message)
  {
    if (code != 0)
    {
      this.listener.onFailed(code, message);
    }
    else
    {
      // Malformed JSON makes parseObject throw, so onSuccess is not called for that response.
      String json = UserService.useAes ? CryptoUtil.decrypt(response) : response;
      UserService.noop();
      this.listener.onSuccess(JSON.parseObject(json));
    }
  }
}
