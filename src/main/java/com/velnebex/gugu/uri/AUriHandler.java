package com.velnebex.gugu.uri;

import android.content.Context;
import android.net.Uri;

import com.dratera.lib.data.DataResolver;
import com.dratera.lib.util.StringUtil;

import java.util.Locale;

public abstract class AUriHandler {

    /**
     * A path relative to the authority, set by AUriMgr.registerHandler and null until then.
     */
    private String path;

    public abstract void viewRes(Context cxt, Uri uri,String from, Object op1);



    /**
     * A missing key gives null, whose trim() throws, and unparsable text also throws. Both are
     * swallowed and the default is returned. Example: id=" 42 " gives 42, and id=abc gives
     * defaultVal.
     */
    public static long getQuery(Uri uri, String key, long defaultVal) {
        String tmp = uri.getQueryParameter(key);
        try {
            defaultVal = Long.valueOf(tmp.trim());
        } catch (Exception e) {
        }
        return defaultVal;
    }

    /**
     * Returns the trimmed value when the parameter exists, otherwise defaultVal. A present but
     * empty parameter returns "", not the default.
     */
    public static String getQuery(Uri uri, String key, String defaultVal) {
        String tmp = uri.getQueryParameter(key);
        try {
            defaultVal = tmp.trim();
        } catch (Exception e) {
        }
        return defaultVal;
    }

    public static float getQuery(Uri uri, String key, float defaultVal) {
        String tmp = uri.getQueryParameter(key);
        try {
            defaultVal = Float.valueOf(tmp.trim());
        } catch (Exception e) {
        }
        return defaultVal;
    }

    /**
     * Adds &name= only for a non-empty name, percent-encoded. For example, id 7 and name "a b"
     * give ...?id=7&name=a%20b.
     */
    protected String getUriString(long id, String name) {
        String path = getUriPath();
        if (StringUtil.isNullOrEmpty(name)) {
            return String.format(Locale.getDefault(), AUriMgr.SCHEMA_BLOG() + "://%s/%s?id=%d",
                                 DataResolver.AUTHORITY, path, id);
        } else {
            return String.format(Locale.getDefault(),
                                 AUriMgr.SCHEMA_BLOG()
                                         + "://%s/%s?id=%d&name=%s",
                                 DataResolver.AUTHORITY, path, id, Uri.encode(name));
        }
    }

    public final String getUriPath() {
        return path;
    }

    public void setPath(String p) {
        path = p;
    }
}
