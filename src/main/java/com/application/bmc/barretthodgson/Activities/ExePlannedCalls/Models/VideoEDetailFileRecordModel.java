package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models;

/**
 * One video shown to the doctor during a call: the file, and when playing started and ended.
 * Gson writes these fields into the "video detail record" text of the call upload.
 */
public class VideoEDetailFileRecordModel {
    String fileId;
    String fileName;
    String startTime;
    String endTime;

    public VideoEDetailFileRecordModel(String fileId, String fileName, String startTime, String endTime) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
