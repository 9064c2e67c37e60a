/*
 * Looks for a file named errorlog in the app's private files directory and, if one is there, reads
 * it whole into a String and removes it. The finally block closes the stream and deletes the file
 * even when reading throws, so a call that finds the log never leaves it behind.
 */
package com.velnebex.gugu.app;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

public class CrashErrorManager {

	// Reads the stored error log, then deletes it; nothing is sent.
	public static void trySendErrorlog(Context context) {

		File errorLog = new File(context.getFilesDir(), "errorlog");

		if (errorLog.exists()) {
			FileInputStream fis = null;

			try {
				byte[] rawError = new byte[(int) errorLog.length()];
				fis = new FileInputStream(errorLog);
				fis.read(rawError);
				String error = new String(rawError);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
					if (errorLog != null && errorLog.exists()) {
						errorLog.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
