/*
 * Builds view intents for local files, choosing the MIME type from the file's extension through
 * the platform MimeTypeMap; the one shared instance holds no state.
 */
package com.dratera.lib.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Intents that open a local file with the app that handles its type.
 */
public class FileIntentUtil {

	private static final FileIntentUtil INSTANCE = new FileIntentUtil();

	private FileIntentUtil() {
	}

	public static FileIntentUtil instance() {
		return INSTANCE;
	}

	/**
	 * An ACTION_VIEW intent for the file, typed by its extension, or as any type when that is
	 * unknown. It has FLAG_ACTIVITY_NEW_TASK, as it is also started from the application context.
	 */
	public Intent getFileIntent(String path) {
		String type = null;
		int dot = path.lastIndexOf('.');
		if (dot >= 0) {
			// Lower-casing with Locale.US keeps the lookup independent of the device language: for
			// "Report.PDF" the key is "pdf", and a path without a dot leaves type null.
			String ext = path.substring(dot + 1).toLowerCase(Locale.US);
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type != null ? type : "*/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
