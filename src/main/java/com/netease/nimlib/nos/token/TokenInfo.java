/*
 * Carries one upload credential (a bucket, a token, an obj string and an expire value) and turns a
 * JSON array string into a list of them. parseList always returns a list, never null, and
 * malformed input yields a shorter or empty one.
 */
package com.netease.nimlib.nos.token;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.netease.nimlib.util.JsonUtils;

public final class TokenInfo
{
    public String bucket;

    public String token;

    public String obj;

    public int expire;

    /**
     * @param src JSON array of token entries
     * @return the entries parsed before any error, empty if src is empty
     */
    public static List<TokenInfo> parseList(String src)
    {
        List<TokenInfo> list = new ArrayList<TokenInfo>();
        if (!TextUtils.isEmpty(src))
        {
            try
            {
                // A src that is not a JSON array throws here, and the empty list is returned
                // because the catch swallows every Exception.
                JSONArray array = JsonUtils.parseArray(src);
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject entry = array.getJSONObject(i);
                    TokenInfo token = new TokenInfo();
                    token.bucket = JsonUtils.getString(entry, "bucket");
                    token.token = JsonUtils.getString(entry, "token");
                    token.obj = JsonUtils.getString(entry, "obj");
                    token.expire = JsonUtils.getInt(entry, "expire");
                    list.add(token);
                }
            }
            catch (Exception e)
            {
            }
        }
        return list;
    }
}
