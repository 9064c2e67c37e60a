package com.dratera.lib.load;

/**
 * The result of ZHLoadAPI.downloadFile.
 * Nothing fills or reads one (the app's ZHLoadAPI is empty), so it has no fields.
 */
public class DownloadFileRes {
}
