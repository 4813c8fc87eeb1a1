package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models;

/**
 * One PDF shown to the doctor during a call: the file, and when showing started and ended.
 * Gson writes these fields into the "pdf e-detail record" text of the call upload.
 */
public class PdfEDetailFileRecord {
    String fileId;
    String fileName;
    String startTime;
    String endTime;

    public PdfEDetailFileRecord(String fileId, String fileName, String startTime, String endTime) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
