package com.application.bmc.barretthodgson.SyncImages;

import android.app.Activity;

/**
 * Uploads the call images kept for later; callers only construct it, so the work is meant to start
 * in the constructor. Only declared for now, so its callers compile; the work is not written yet.
 */
public class SyncImg {

    public SyncImg(Activity activity) {
    }
}
