/*
 * Holds HTTP client settings in mutable public fields; the constructor fills defaults: 30000 for
 * both timeouts, a buffer size of 131072, and two retries and redirects.
 */
package com.netease.nimlib.nos.http;

public final class HttpConfig
{
    public int connectTimeout;

    public int readTimeout;

    public int bufferSize;

    public int retryCount;

    public int maxRedirects;

    public long cacheExpireTime;

    private String charset;

    public HttpConfig()
    {
        charset = "utf-8";

        connectTimeout = 30000;

        readTimeout = 30000;

        bufferSize = 128 * 1024;

        retryCount = 2;

        maxRedirects = 2;

        cacheExpireTime = 2 * 3600000L;
    }
}
