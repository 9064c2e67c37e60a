/*
 * Singleton registry that maps URI paths under DataResolver.AUTHORITY to AUriHandler instances.
 * registerHandler creates the handler by reflection and adds the path to a UriMatcher. It stores
 * the handler in a SparseArray under the same integer code. viewRes, isValid and isPath all parse
 * the string, ask the matcher for a code and look that code up in the array. That shared code is
 * the only link between the two structures.
 */
package com.velnebex.gugu.uri;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.util.SparseArray;

import com.dratera.lib.data.DataResolver;
import com.dratera.lib.util.MLog;
import com.dratera.lib.util.StringUtil;

import java.util.Locale;

public class AUriMgr {

    public static String SCHEMA_BLOG() {
        return "velnebex";
    }

    private static final String TAG             = "auri";

    public static final String  PATH_LOGIN      = "user/login";
    public static final String  PATH_USER       = "user/update";
    public static final String PATH_LOC_CHANGE = "loc/update";

    private UriMatcher                     matcher;
    private SparseArray<AUriHandler>       handlers;

    /**
     * The next code to hand out. It starts at 1 and rises by one per successful registration, so
     * no handler is ever stored under UriMatcher.NO_MATCH (-1).
     */
    private int                            codeCur     = 1;

    private static AUriMgr                 instance;
    private static final Object            lock        = new Object();

    /**
     * Built under the lock with a second null check, so concurrent first calls share one instance.
     */
    public static AUriMgr instance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AUriMgr();
                }
            }
        }
        return instance;
    }

    private AUriMgr() {
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        handlers = new SparseArray<AUriHandler>();
        registerHandlers();
    }

    private void registerHandlers() {
    }

    /**
     * The full URI is matched first. A path the matcher already knows resolves to its existing
     * handler and is only logged, so a second registration of a path keeps the first handler.
     */
    public void registerHandler(String path, Class<? extends AUriHandler> cls) {
        // 将需要注册的path和handler注册到map, 以便在解析时用于根据path获取handler
        String pathFull = String.format(Locale.getDefault(), SCHEMA_BLOG()
                                                + "://%s/%s",
                                        DataResolver.AUTHORITY, path);
        Uri tmpUri = Uri.parse(pathFull);
        int code = matcher.match(tmpUri);
        AUriHandler h = handlers.get(code);
        if (h == null) {
            try {
                // Needs an accessible no-argument constructor. If instantiation fails, the path
                // stays unregistered and codeCur does not advance.
                h = cls.newInstance();
            } catch (Exception e) {
                return;
            }
            // The same code keys both the matcher and the handler array, which keeps later lookups
            // consistent.
            matcher.addURI(DataResolver.AUTHORITY, path, codeCur);
            h.setPath(path);
            handlers.put(codeCur, h);
            MLog.d(TAG, path + " is registered with  code " + codeCur);
            codeCur++;
        } else {
            MLog.d(TAG, path + " had been registered");
        }
    }

    public void viewRes(Context cxt, String uriStr) {
        viewRes(cxt, uriStr, null, null);
    }

    public void viewRes(Context cxt, String uriStr, String from, Object op1) {
        if (!StringUtil.isNullOrEmpty(uriStr)) {
            // Trimmed before parsing so surrounding whitespace cannot stop a match.
            uriStr = uriStr.trim();
            MLog.d("zhapp", uriStr);
            final Uri tmpUri = Uri.parse(uriStr);
            int code = matcher.match(tmpUri);
            final AUriHandler h = handlers.get(code);
            if (h != null) {
                h.viewRes(cxt, tmpUri,from ,op1);
            }
        }
    }

    /**
     * Uses the same format as AUriHandler.getUriString but takes the path as an argument. A null
     * or empty path yields null.
     */
    public String getUriString(long id, String name, String path) {
        if (StringUtil.isNullOrEmpty(path)) {
            return null;
        }
        if (StringUtil.isNullOrEmpty(name)) {
            return String.format(Locale.getDefault(),
                                 SCHEMA_BLOG() + "://%s/%s?id=%d",
                                 DataResolver.AUTHORITY, path, id);
        } else {
            return String.format(Locale.getDefault(),
                                 SCHEMA_BLOG()
                                         + "://%s/%s?id=%d&name=%s",
                                 DataResolver.AUTHORITY, path, id, Uri.encode(name));
        }
    }

    /**
     * True only when the URI resolves to a registered handler.
     */
    public boolean isValid(Uri uri) {
        int code = matcher.match(uri);
        return handlers.get(code) != null;
    }

    /**
     * Resolves the URL to its handler and compares that handler's path with the given one exactly.
     * Empty input or an unmatched URL gives false.
     */
    public boolean isPath(String url, String path) {
        if (!StringUtil.isNullOrEmpty(url) && !StringUtil.isNullOrEmpty(path)) {
            Uri uri = Uri.parse(url);
            int code = matcher.match(uri);
            AUriHandler h = handlers.get(code);
            if (h != null) {
                return h.getUriPath().equals(path);
            }
        }
        return false;
    }
}
