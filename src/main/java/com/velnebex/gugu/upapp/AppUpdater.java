/*
 * Tracks one app-update download through a token kept in preferences. downloadApk starts the
 * download and stores its token, and continueDownload restarts it while the stored token is zero
 * or more. On its first call, Instance() builds the singleton, and its constructor registers one
 * shared observer for failed and finished download events. A finished event clears the token to
 * -1, so continueDownload stops resuming it. install shows a confirm dialog on the current
 * activity and opens the downloaded APK through a file intent.
 */
package com.velnebex.gugu.upapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.velnebex.gugu.R;
import com.velnebex.gugu.app.PrefUtil;
import com.dratera.lib.ZHApplication;
import com.dratera.lib.data.DataObserver;
import com.dratera.lib.load.ZHLoadManager;
import com.dratera.lib.util.FileIntentUtil;
import com.dratera.lib.util.MLog;

public class AppUpdater {

    private static final String TAG = "AppUpdater";
    private static AppUpdater instance;

    /**
     * The observer field initializer runs before this body, so the reference registered here is
     * already non-null.
     */
    private AppUpdater() {
        ZHLoadManager.Instance().getHttpDownMgr()
                .registerObserver(observer, ZHLoadManager.HttpDownMgr.TYPE_FAILED);
        ZHLoadManager.Instance().getHttpDownMgr()
                .registerObserver(observer, ZHLoadManager.HttpDownMgr.TYPE_DONE);
    }

    /**
     * The null check is repeated inside the class lock, so two threads that both pass the first
     * check still build one instance.
     */
    public static AppUpdater Instance() {
        if (instance == null) {
            synchronized (AppUpdater.class) {
                if (instance == null)
                    instance = new AppUpdater();
            }
        }
        return instance;
    }

    public void checkUpdate(Context cxt) {
    }

    /**
     * new Handler() binds to the Looper of the thread that first calls Instance(), so that thread
     * needs a Looper. Change events are delivered through it.
     */
    DataObserver observer = new DataObserver(new Handler()) {
        @Override
        public void onChange(Uri uri, Object obj) {
            MLog.i(TAG, "onChange :" + uri + obj);
            // Only a finished download resets the token. A failure leaves it in place, so
            // continueDownload can restart the same download later.
            if (ZHLoadManager.Instance().getHttpDownMgr().isThisType(uri, ZHLoadManager.HttpDownMgr.TYPE_DONE)) {
                PrefUtil.Instance().setUpdaterToken(-1);
            }
        }
    };

    private void install(String filePath) {
            // A dialog needs an Activity window. With no current activity, nothing is shown and
            // the install is not offered.
            Activity cxt=ZHApplication.getCurrentActivity();
            if (cxt==null){
                return;
            }
            Dialog dlg = new AlertDialog.Builder(cxt, R.style.DialogWhite)
                    .setTitle("提示").setMessage("\n检测到新的版本，是否升级。\n")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The APK location is resolved from the name by
                            // FileMgr.getApkFilePath, the same helper downloadApk uses for its
                            // target path.
                            Intent intent = FileIntentUtil.instance().getFileIntent(
                                    FileMgr.instance().getApkFilePath(filePath));
                            ZHApplication.INSTANCE.startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).create();
            dlg.show();
    }

    //下载.apk请求
    private void downloadApk(Context context, String url, String fileName) {
        // The returned token is saved so continueDownload can restart this download until the done
        // event resets it.
        String path = FileMgr.instance().getApkFilePath(fileName);
        long token = ZHLoadManager.download(context, 0, url, path, PrefUtil.Instance().getUserId());
        PrefUtil.Instance().setUpdaterToken(token);
    }

    private void downloadApk(Context cxt, long token) {
        ZHLoadManager.Instance().getHttpDownMgr().startByToken(cxt, token);
    }

    public void continueDownload(Context cxt) {
        long token = PrefUtil.Instance().getUpdaterToken();
        // -1 is the no-pending-download value written on completion. Any token of 0 or more goes
        // back to the download manager to restart.
        if (token >= 0)
            downloadApk(cxt, token);
    }

    public void updateApp() {
    }
}
