/*
 * Holds one survey question as strings. SurveyActivity shows getQuestion's text and parses
 * getAnswer's Gson text into the choices it offers. It then uses getMFormId and getQuestionId as
 * the keys of each stored answer.
 */
package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models;

/**
 * A survey question from the synced bundle; answer holds the Gson text of its List<SurveyAnswers>.
 */
public class SurveyQuestion {
    String mFormId;
    String questionId;
    String question;
    /**
     * SurveyActivity treats a null here as a question with no choices.
     */
    String answer;

    public String getMFormId() {
        return mFormId;
    }

    public void setMFormId(String mFormId) {
        this.mFormId = mFormId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
