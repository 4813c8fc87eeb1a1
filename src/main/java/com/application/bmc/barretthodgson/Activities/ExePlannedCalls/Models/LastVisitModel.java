package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models;

/**
 * One last visit of a doctor, as the GetAllDoctors array carries it: the visit date, the products
 * discussed, the samples given and the remarks.
 */
public class LastVisitModel {
    String visitDate;
    String products;
    String samples;
    String remarks;

    public LastVisitModel(String visitDate, String products, String samples, String remarks) {
        this.visitDate = visitDate;
        this.products = products;
        this.samples = samples;
        this.remarks = remarks;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public String getProducts() {
        return products;
    }

    public String getSamples() {
        return samples;
    }

    public String getRemarks() {
        return remarks;
    }
}
