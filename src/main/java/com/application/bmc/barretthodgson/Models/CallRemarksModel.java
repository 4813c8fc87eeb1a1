/*
 * A plain data holder: each field has a getter and a setter that store and return the value as
 * given, with no checks or conversion, so any field may be null.
 */
package com.application.bmc.barretthodgson.Models;

/**
 * One call remark from the synced bundle (getAllRemarks): id, label, description, validity dates and
 * the System value, all as strings.
 */
public class CallRemarksModel {
    String RemarkId;
    String RemarkName;
    String RemarkDescrip;
    String StartDate;
    String EndDate;
    /**
     * This field is named System, so inside this class the bare name System refers to the field,
     * and java.lang.System would need its full name.
     */
    String System;

    public String getRemarkId() {
        return RemarkId;
    }

    public void setRemarkId(String remarkId) {
        RemarkId = remarkId;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public String getRemarkDescrip() {
        return RemarkDescrip;
    }

    public void setRemarkDescrip(String remarkDescrip) {
        RemarkDescrip = remarkDescrip;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getSystem() {
        return System;
    }

    public void setSystem(String system) {
        System = system;
    }
}
