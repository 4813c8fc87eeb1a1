package com.application.bmc.barretthodgson.Activities.Attendance;

/**
 * One attendance mark; all fields are public and read directly. id is the local row id (0 until
 * the record comes back from the database).
 */
public class Att_Model {

    public int id;
    public String empid, type, typeid, st, status, lat, lng, description;

    public Att_Model(String empid, String type, String typeid, String st, String status, String lat, String lng, String description) {
        this.empid = empid;
        this.type = type;
        this.typeid = typeid;
        this.st = st;
        this.status = status;
        this.lat = lat;
        this.lng = lng;
        this.description = description;
    }
}
