/*
 * Holds one saved doctor-location reset record as public fields: employee and doctor ids, doctor
 * name, address, date, latitude and longitude as text, a note, a status and a visit shift.
 */
package com.application.bmc.barretthodgson.Activities.DocLoctionReset;

public class SavedDocLocReset_Model {

    public int id;
    public String empid, docId, doctorname, address, date, lat, lng, Note, Status, visitShift;

    public SavedDocLocReset_Model(int id, String empid, String docId, String doctorname, String address, String date, String lat, String lng, String note, String status, String visitShift) {
        this.id = id;
        this.empid = empid;
        this.docId = docId;
        this.doctorname = doctorname;
        this.address = address;
        this.date = date;
        this.lat = lat;
        this.lng = lng;
        Note = note;
        Status = status;
        this.visitShift = visitShift;
    }

    /**
     * Leaves id at Java's default 0; the other constructor is the one that sets it.
     */
    public SavedDocLocReset_Model(String empid, String docId, String doctorname, String address, String date, String lat, String lng, String note, String status, String visitShift) {
        this.empid = empid;
        this.docId = docId;
        this.doctorname = doctorname;
        this.address = address;
        this.date = date;
        this.lat = lat;
        this.lng = lng;
        Note = note;
        Status = status;
        this.visitShift = visitShift;
    }
}
