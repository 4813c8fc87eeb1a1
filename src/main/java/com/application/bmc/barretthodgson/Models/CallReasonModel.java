/*
 * Holds a call reason's id and name as strings behind plain getters and setters; both are null
 * until set.
 */
package com.application.bmc.barretthodgson.Models;

public class CallReasonModel {
    String ReasonId;
    String ReasonName;

    public String getReasonId() {
        return ReasonId;
    }

    public void setReasonId(String reasonId) {
        ReasonId = reasonId;
    }

    public String getReasonName() {
        return ReasonName;
    }

    public void setReasonName(String reasonName) {
        ReasonName = reasonName;
    }
}
