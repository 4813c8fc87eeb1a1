/*
 * Pairs a qualification id with its name, both strings given to the constructor. The setters can
 * replace either value later, and nothing checks for null or empty input.
 */
package com.application.bmc.barretthodgson.Models;

public class DocQualificationModel {
    String qulificationId;
    String qulificationName;

    public DocQualificationModel(String qulificationId, String qulificationName) {
        this.qulificationId = qulificationId;
        this.qulificationName = qulificationName;
    }

    public String getQulificationId() {
        return qulificationId;
    }

    public void setQulificationId(String qulificationId) {
        this.qulificationId = qulificationId;
    }

    public String getQulificationName() {
        return qulificationName;
    }

    public void setQulificationName(String qulificationName) {
        this.qulificationName = qulificationName;
    }
}
