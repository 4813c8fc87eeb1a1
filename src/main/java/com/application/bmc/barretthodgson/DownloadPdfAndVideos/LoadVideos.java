package com.application.bmc.barretthodgson.DownloadPdfAndVideos;

import android.app.Activity;

/**
 * Downloads the e-detailing videos; callers only construct it, so the work is meant to start in
 * the constructor. Only declared for now, so its callers compile; the work is not written yet.
 */
public class LoadVideos {

    public LoadVideos(Activity activity) {
    }
}
