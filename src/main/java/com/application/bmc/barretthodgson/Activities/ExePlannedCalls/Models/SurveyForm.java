/*
 * Holds one survey form row as plain strings with getters and setters. Nothing here parses or
 * checks the values, so noOfQuestions, startDate and endDate stay text and any conversion is left
 * to whoever reads them.
 */
package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models;

/**
 * A survey form from the synced bundle (GetAllQuizForm / GetAllSurveyForm).
 */
public class SurveyForm {
    String id;
    String formName;
    /**
     * Kept as text, not a number. Nothing here compares it with the number of questions actually
     * stored for the form.
     */
    String noOfQuestions;
    String startDate;
    String endDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(String noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
