/*
 * Static helpers for an upload client: they read the device's IPv4 address and network class,
 * build Apache HTTP requests and their headers, check upload parameters, and keep server lists in
 * the default SharedPreferences. saveLbsConfig stores the plain and https server lists as
 * semicolon-joined strings under fixed keys. getServers reads one of them back and splits it on
 * ';', and returns null while its key holds no value. getResultString reads single fields from an
 * HttpResult's JSON response and gives an empty string when the field is absent.
 */
package com.netease.nimlib.nos.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.nos.upload.core.exception.ParamException;
import com.netease.nimlib.nos.token.HttpResult;
import com.netease.nimlib.nos.token.UploadParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils
{
    /**
     * Evaluates to "NOS_NetUtils" through getLogTag below.
     */
    private static final String TAG = NetUtils.getLogTag(NetUtils.class);

    /**
     * 获得本地IP地址
     * 
     * @return 字符串格式的IP地址
     */
    public static String getLocalIpAddress()
    {
        // Walks every interface in enumeration order and returns the first non-loopback IPv4
        // address, skipping IPv6 ones; if none is found, or enumeration throws SocketException,
        // the result is an empty string.
        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress address = enumIpAddr.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                    {
                        return address.getHostAddress();
                    }
                }

            }
        }
        catch (SocketException e)
        {
            Logger.warn(TAG, "get ip address socket exception");
        }
        return "";
    }

    /**
     * 获取当前活动的网络类型
     */
    public static String getNetworkType(Context context)
    {
        // The result is "wifi", "3g/4g", "2g" or an empty string, and empty means either no
        // connected active network or a type other than WIFI or MOBILE.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
        {
            return "";
        }
        String strNetworkType = info.getTypeName();
        if (strNetworkType.equalsIgnoreCase("WIFI"))
        {
            strNetworkType = "wifi";
        }
        else if (strNetworkType.equalsIgnoreCase("MOBILE"))
        {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean is3G = false;
            // UMTS, EVDO 0/A/B, HSDPA, HSUPA, HSPA, HSPAP, EHRPD and LTE count as 3G, so LTE also
            // reports "3g/4g"; UNKNOWN, GPRS, EDGE, CDMA, 1xRTT, iDEN and any unlisted value fall
            // to "2g".
            switch (telephony.getNetworkType())
            {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                is3G = false;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                is3G = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                is3G = false;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                is3G = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                is3G = false;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                is3G = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                is3G = true;
                break;
            default:
                is3G = false;
            }

            strNetworkType = is3G ? "3g/4g" : "2g";

        }
        else
        {
            strNetworkType = "";
        }
        return strNetworkType;
    }

    /**
     * Prefixes the simple class name, so NetUtils gives "NOS_NetUtils".
     */
    @SuppressWarnings("rawtypes")
    public static String getLogTag(Class clazz)
    {
        return "NOS_" + clazz.getSimpleName();
    }

    /**
     * A null file gives null. If the StoreFile constructor throws IOException, the file is deleted
     * and then the same exception is rethrown to the caller.
     */
    public static StoreFile openStore(final File file, String cacheKey) throws FileNotFoundException
    {
        try
        {
            return file == null ? null : new StoreFile(file, cacheKey);
        }
        catch (IOException e)
        {
            if (file != null)
            {
                file.delete();
            }
            throw e;
        }
    }

    /**
     * createPost and createGet only wrap the URL in a request without headers; addHeaders or
     * addUploadHeaders fills them in.
     */
    public static HttpPost createPost(String url)
    {
        return new HttpPost(url);
    }

    /**
     * Each map entry goes through addHeader, which appends, so a header of the same name already
     * on the request is kept beside the new one. A null map leaves the request as it was, and the
     * same request object is returned for chaining.
     */
    public static HttpRequestBase addHeaders(HttpRequestBase request, Map<String, String> headers)
    {
        if (headers != null)
        {
            for (String key : headers.keySet())
            {
                request.addHeader(key, headers.get(key));
            }
        }
        return request;
    }

    /**
     * Throws ParamException when context, user, taskId, fileName or bucket is null, while empty
     * strings pass; params itself must be non-null, since its fields are read before the check.
     */
    public static void checkParams(Context context, Object user, UploadParams params) throws ParamException
    {
        String taskId = params.taskId;
        String fileName = params.fileName;
        String bucket = params.bucket;
        if (context == null || user == null || taskId == null || fileName == null || bucket == null)
        {
            throw new ParamException("parameters could not be null");
        }
    }

    /**
     * Writes one string to the app's default SharedPreferences using commit, which saves
     * synchronously on the calling thread.
     */
    private static void putPreference(Context context, String key, String value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Expects lbs to hold a string "lbs" and an array "upload"; both reads come before any write,
     * so if either throws JSONException the error is logged and nothing is saved.
     */
    public static void saveLbsConfig(Context context, JSONObject lbs)
    {
        try
        {
            String lbsString = lbs.getString("lbs");
            String servers = joinServers(lbs.getJSONArray("upload"));
            Logger.debug(TAG, "lbsString: " + lbsString);
            Logger.debug(TAG, "upload server string: " + servers);

            if (lbsString != null)
            {
                putPreference(context, "netease_pomelo_nos_lbs", lbsString);
            }

            if (servers != null)
            {
                String httpsServers = servers.replaceAll("http://", "https://");
                Logger.debug(TAG, "https servers: " + httpsServers);
                putPreference(context, "netease_pomelo_nos_server", servers);
                putPreference(context, "netease_pomelo_nos_https_server", httpsServers);
            }
        }
        catch (JSONException e)
        {
            Logger.error(TAG, "get json array exception", e);
        }
    }

    /**
     * Joins the strings with ';' and no trailing separator, e.g. ["a","b","c"] gives "a;b;c". A
     * null or empty array gives null, which makes saveLbsConfig skip the server keys. If reading
     * an element throws, the partial string is returned, e.g. "a;b;" when the third element fails.
     */
    private static String joinServers(JSONArray array)
    {
        String servers = null;
        if (array != null && array.length() != 0)
        {
            servers = "";
            try
            {
                for (int i = 0; i < array.length(); i++)
                {
                    servers += array.getString(i);
                    if (i != array.length() - 1)
                    {
                        servers += ";";
                    }
                }
            }
            catch (JSONException e)
            {
                Logger.error(TAG, "get json string exception", e);
            }
        }
        return servers;
    }

    /**
     * Content-Type and Content-MD5 are added only when non-empty. Each metadata entry becomes an
     * "x-nos-meta-" header, e.g. key "author" becomes "x-nos-meta-author"; params must be
     * non-null.
     */
    public static void addUploadHeaders(HttpPost post, UploadParams params)
    {
        // mime-type
        if (params.contentType != null && !params.contentType.equals(""))
        {
            post.addHeader("Content-Type", params.contentType);
        }

        // md5
        if (params.contentMd5 != null && !params.contentMd5.equals(""))
        {
            post.addHeader("Content-MD5", params.contentMd5);
        }

        // meta
        if (params.metadata != null && params.metadata.size() > 0)
        {
            Map<String, String> map = params.metadata;
            for (String k : map.keySet())
            {
                String key = "x-nos-meta-" + k;
                String val = map.get(k);
                post.addHeader(key, val);
            }
        }
    }

    public static String[] getServers(Context context, boolean https)
    {

        String serverString;
        if (!https)
        {
            serverString = getPreferenceString(context, "netease_pomelo_nos_server");
        }
        else
        {
            serverString = getPreferenceString(context, "netease_pomelo_nos_https_server");
        }

        return serverString == null ? null : serverString.split(";");
    }

    /**
     * Returns null, not an empty string, when the key is absent.
     */
    public static String getPreferenceString(Context context, String key)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(key, null);
    }

    /**
     * Returns "" when result, its response or the key is missing, and also when getString throws,
     * because value keeps its initial "" in that case.
     */
    public static String getResultString(HttpResult result, String key)
    {
        String value = "";
        if (result == null || result.response == null || !result.response.has(key))
        {
            return value;
        }

        try
        {
            value = result.response.getString(key);
        }
        catch (JSONException e)
        {
            Logger.error(TAG, "get result string parse json failed", e);
        }
        return value;
    }

    public static HttpGet createGet(String url)
    {
        return new HttpGet(url);
    }
}
