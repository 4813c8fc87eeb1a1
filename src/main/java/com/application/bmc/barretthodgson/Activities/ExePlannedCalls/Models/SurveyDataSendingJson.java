package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models;

/**
 * One survey answer given during a call. Gson writes these fields into the "survey" text of the
 * call upload.
 */
public class SurveyDataSendingJson {
    String formId;
    String questionId;
    String answerId;
    String answer;

    public SurveyDataSendingJson(String formId, String questionId, String answerId, String answer) {
        this.formId = formId;
        this.questionId = questionId;
        this.answerId = answerId;
        this.answer = answer;
    }
}
