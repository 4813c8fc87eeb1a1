package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models;

/**
 * One doctor of the multi-select list (group calls): the doctor id, the label name, the numeric
 * doctor code, and whether the box is ticked.
 */
public class MultiCheck {
    String docId;
    String docname;
    String doccode;
    boolean checkSelection;

    public MultiCheck(String docId, String docname, String doccode) {
        this.docId = docId;
        this.docname = docname;
        this.doccode = doccode;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocname() {
        return docname;
    }

    public String getDoccode() {
        return doccode;
    }

    public boolean isCheckSelection() {
        return checkSelection;
    }

    public void setCheckSelection(boolean checkSelection) {
        this.checkSelection = checkSelection;
    }
}
