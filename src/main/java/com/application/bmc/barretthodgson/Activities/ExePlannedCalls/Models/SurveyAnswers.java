package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models;

/**
 * One possible answer of a survey question. Serialised with Gson, so the field names are the stored
 * JSON keys; they mirror the server's keys AnswerId, Answer and Type.
 */
public class SurveyAnswers {
    String AnswerId;
    String Answer;
    String Type;

    public String getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(String AnswerId) {
        this.AnswerId = AnswerId;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
