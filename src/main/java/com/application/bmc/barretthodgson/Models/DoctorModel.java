/*
 * Holds a doctor id with latitude and longitude as boxed Double values. These stay null until set,
 * so unboxing them to double before the setters run throws NullPointerException.
 */
package com.application.bmc.barretthodgson.Models;

public class DoctorModel {
    String doctorID;
    Double doctorLatitude;
    Double doctorLongitude;

    public String getDoctorID() {
        return doctorID;
    }

    public void setDoctorID(String doctorID) {
        this.doctorID = doctorID;
    }

    public Double getDoctorLatitude() {
        return doctorLatitude;
    }

    public void setDoctorLatitude(Double doctorLatitude) {
        this.doctorLatitude = doctorLatitude;
    }

    public Double getDoctorLongitude() {
        return doctorLongitude;
    }

    public void setDoctorLongitude(Double doctorLongitude) {
        this.doctorLongitude = doctorLongitude;
    }
}
