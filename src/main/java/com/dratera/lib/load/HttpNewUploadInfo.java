package com.dratera.lib.load;

/**
 * An upload request of ZHLoadAPI.uploadFileV2.
 * Nothing fills or reads one (the app's ZHLoadAPI is empty), so it has no fields.
 */
public class HttpNewUploadInfo {
}
