package com.application.bmc.barretthodgson.Models;

/**
 * A doctor as a search result: the name and the code. Only the parameter type of
 * OnDoctorSearchSelectListener.onDealItemSetName(Doctors).
 */
public class Doctors {
    String name;
    String code;

    public Doctors(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
