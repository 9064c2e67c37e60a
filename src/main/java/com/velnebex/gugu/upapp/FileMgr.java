package com.velnebex.gugu.upapp;

import com.velnebex.gugu.app.PeopleApplication;

import java.io.File;

/**
 * Where the app keeps its downloaded files.
 */
public class FileMgr {

    private static final FileMgr instance = new FileMgr();

    private FileMgr() {
    }

    public static FileMgr instance() {
        return instance;
    }

    /**
     * The path of an APK named fileName in the app's external files dir, or in its internal one
     * when there is no external storage.
     */
    public String getApkFilePath(String fileName) {
        File dir = PeopleApplication.APP_CONTEXT.getExternalFilesDir(null);
        if (dir == null) {
            dir = PeopleApplication.APP_CONTEXT.getFilesDir();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
