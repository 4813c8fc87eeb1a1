/*
 * Plain holder of one day-plan entry. Every field is a string written through its setter and read
 * back unchanged, with no checks, so any field left unset reads as null. Dv_Adapter reads the
 * doctor name, speciality, class, times, products and type to build a row. When the row is tapped,
 * it passes the times, planner id, call type, doctor id, code, description and products as extras
 * to ExePlannedActivity.
 */
package com.application.bmc.barretthodgson.Activities.DayView;

/**
 * One entry of the day plan (from the day-plan service or the local day-view cache): doctor code,
 * name, id, speciality, class, planner id, start and end, type (the service's IsExecuted value,
 * "unExecutedPlan" while pending), description, call type and the four planned products.
 */
public class Dv_Model {
    private String docode;
    private String docname;
    private String docid;
    private String spec;
    /**
     * docclass is reached through getclass and setclass. Because Java names are case-sensitive,
     * getclass is a separate method from Object.getClass and does not override it.
     */
    private String docclass;
    private String planid;
    private String st;
    private String et;
    /**
     * Dv_Adapter compares this with "unExecutedPlan"; any other value, null included, is shown as
     * executed.
     */
    private String type;
    private String desc;
    private String calltype;
    /**
     * p1 to p4 hold product ids in plan order. Dv_Adapter skips null or empty ids and shows a name
     * for the rest where the products table has one.
     */
    private String p1;
    private String p2;
    private String p3;
    private String p4;

    public String getdocode() {
        return docode;
    }

    public void setdocode(String docode) {
        this.docode = docode;
    }

    public String getdocname() {
        return docname;
    }

    public void setdocname(String docname) {
        this.docname = docname;
    }

    public String getdocid() {
        return docid;
    }

    public void setdocid(String docid) {
        this.docid = docid;
    }

    public String getspec() {
        return spec;
    }

    public void setspec(String spec) {
        this.spec = spec;
    }

    public String getclass() {
        return docclass;
    }

    public void setclass(String docclass) {
        this.docclass = docclass;
    }

    public String getplanid() {
        return planid;
    }

    public void setplanid(String planid) {
        this.planid = planid;
    }

    public String getst() {
        return st;
    }

    public void setst(String st) {
        this.st = st;
    }

    public String getet() {
        return et;
    }

    public void setet(String et) {
        this.et = et;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getdesc() {
        return desc;
    }

    public void setdesc(String desc) {
        this.desc = desc;
    }

    public String getcalltype() {
        return calltype;
    }

    public void setcalltype(String calltype) {
        this.calltype = calltype;
    }

    public String getp1() {
        return p1;
    }

    public void setp1(String p1) {
        this.p1 = p1;
    }

    public String getp2() {
        return p2;
    }

    public void setp2(String p2) {
        this.p2 = p2;
    }

    public String getp3() {
        return p3;
    }

    public void setp3(String p3) {
        this.p3 = p3;
    }

    public String getp4() {
        return p4;
    }

    public void setp4(String p4) {
        this.p4 = p4;
    }
}
