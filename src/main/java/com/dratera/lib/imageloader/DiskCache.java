/*
 * Stores downloaded image bytes as files named by MD5.getDecMD5 of the url, in the images folder
 * of the app's cache directory, and decodes them back.
 */
package com.dratera.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dratera.lib.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files by URL, under the cache directory's "images" folder.
 */
public class DiskCache {

	static File getFile(Context context, String url) {
		return new File(new File(context.getCacheDir(), "images"), MD5.getDecMD5(url));
	}

	/** The cached image of url, decoded; null when url is null or not cached. */
	public static Bitmap getBitmapByUrl(Context context, String url) {
		if (url == null) {
			return null;
		}
		File file = getFile(context, url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** Stores the bytes of url; written to a temporary file first, so readers see whole files. */
	static void put(Context context, String url, byte[] bytes) throws IOException {
		File file = getFile(context, url);
		// The folder must exist before createTempFile can make a file in it.
		file.getParentFile().mkdirs();
		File tmp = File.createTempFile("img", null, file.getParentFile());
		FileOutputStream out = new FileOutputStream(tmp);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		// If the rename fails, the temporary file is removed and the url stays uncached, so the
		// next load downloads it again.
		if (!tmp.renameTo(file)) {
			tmp.delete();
		}
	}
}
