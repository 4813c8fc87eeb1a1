/*
 * Plain holder for one doctor entry, with every value kept as a raw string behind a getter and
 * setter that store and return it unchanged. No field is checked, trimmed or converted, so null or
 * empty values pass straight through.
 */
package com.application.bmc.barretthodgson.Activities.DoctorListDayView;

public class doclistModel {
    /**
     * Unlike the other fields this one starts with a capital letter, and setSno assigns it without
     * this.
     */
    String Sno;
    String docCode;
    String docName;
    String docAddress;
    String docSpeciality;
    /**
     * Coordinates stay as text, so any caller needing numbers must parse docLati and docLongi
     * itself and handle null or non-numeric values there.
     */
    String docLati;
    String docLongi;
    String docMobile;

    public String getSno() {
        return Sno;
    }

    public void setSno(String sno) {
        Sno = sno;
    }

    public String getDocCode() {
        return docCode;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocAddress() {
        return docAddress;
    }

    public void setDocAddress(String docAddress) {
        this.docAddress = docAddress;
    }

    public String getDocSpeciality() {
        return docSpeciality;
    }

    public void setDocSpeciality(String docSpeciality) {
        this.docSpeciality = docSpeciality;
    }

    public String getDocLati() {
        return docLati;
    }

    public void setDocLati(String docLati) {
        this.docLati = docLati;
    }

    public String getDocLongi() {
        return docLongi;
    }

    public void setDocLongi(String docLongi) {
        this.docLongi = docLongi;
    }

    public String getDocMobile() {
        return docMobile;
    }

    public void setDocMobile(String docMobile) {
        this.docMobile = docMobile;
    }
}
