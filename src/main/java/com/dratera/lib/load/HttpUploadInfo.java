package com.dratera.lib.load;

/**
 * An upload request of ZHLoadAPI.uploadFile.
 * Nothing fills or reads one (the app's ZHLoadAPI is empty), so it has no fields.
 */
public class HttpUploadInfo {
}
