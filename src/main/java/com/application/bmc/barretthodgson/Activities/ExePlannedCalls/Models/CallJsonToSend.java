package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models;

/**
 * One executed call as it is uploaded and cached. Built by Frag_Planned from 57 strings, in the
 * order of the constructor below; Gson writes the fields under their own names, so these names are
 * the JSON keys of the call upload. entryid (the local row id) and _issend ("Executed"/"UnExecuted")
 * are transient: they belong to the local calls table, not to the upload.
 */
public class CallJsonToSend {

    private String hierarchy; // hierarchy
    private String isPlanned; // planned / unplanned (the planner id, or "No")
    private String date; // date (M/d/yyyy)
    private String startTime; // start time
    private String docDetail; // docId (the doctor code, or codes joined by commas)
    private String endTime; // end time
    private String platform; // platform ("5")
    private String callSummary; // call summary (reason id, or "-1")
    private String presentation1; // presentation1
    private String presentation2; // presentation2
    private String presentation3; // presentation3
    private String presentation4; // presentation4
    private String productId1; // productId1
    private String quantity1; // quantity1
    private String productId2; // productId2
    private String quantity2; // quantity2
    private String productId3; // productId3
    private String quantity3; // quantity3
    private String remarks1; // remarks1
    private String remarks2; // remarks2
    private String remarks3; // remarks3
    private String gift1; // gift1
    private String giftQuantity; // gift quantity
    private String summaryNote; // summary note
    private String employeeId; // employee id
    private String latitude; // latitude
    private String longitude; // longitude
    private String macAddress; // mac address
    private String meetingType; // meeting type ("0" single, "1" group)
    private String appId; // appId ("0")
    private String callExecutionDate; // call execution date (dd/MM/yyyy HH:mm:ss)
    private String pdfEDetailRecord; // pdf e-detail record (JSON text)
    private String newDoctors; // new doctors (JSON text)
    private String nextCallDate; // next call date
    private String doctorName; // doctor name(s)
    private String strength; // strength (the start-time spinner text)
    private String entryPoint; // entry point (the end-time spinner text)
    private String brandPresentation; // brand presentation
    private String callPurpose; // call purpose
    private String survey; // survey (JSON text)
    private String imageStatusList; // image status list (JSON text)
    private String videoDetailRecord; // video detail record (JSON text)
    private String remarksId; // remarks id
    private String deviceType; // device type
    private String runningApplicationPackages; // running mock-location apps
    private String version; // version
    private String mockLocationEnabled; // mock location enabled
    private String jv1; // JV1
    private String jv2; // JV2
    private String jv3; // JV3
    private String jv4; // JV4
    private String jv5; // JV5
    private String jv6; // JV6
    private String jv7; // JV7
    private String extraFlag; // the 55th argument; callers always pass "false" and name it nowhere
    private String isLiveExecuted; // isLiveExecuted
    private String visitShiftId; // visit shift id

    private transient int entryid;
    private transient String _issend;

    public CallJsonToSend(String hierarchy,
                          String isPlanned,
                          String date,
                          String startTime,
                          String docDetail,
                          String endTime,
                          String platform,
                          String callSummary,
                          String presentation1,
                          String presentation2,
                          String presentation3,
                          String presentation4,
                          String productId1,
                          String quantity1,
                          String productId2,
                          String quantity2,
                          String productId3,
                          String quantity3,
                          String remarks1,
                          String remarks2,
                          String remarks3,
                          String gift1,
                          String giftQuantity,
                          String summaryNote,
                          String employeeId,
                          String latitude,
                          String longitude,
                          String macAddress,
                          String meetingType,
                          String appId,
                          String callExecutionDate,
                          String pdfEDetailRecord,
                          String newDoctors,
                          String nextCallDate,
                          String doctorName,
                          String strength,
                          String entryPoint,
                          String brandPresentation,
                          String callPurpose,
                          String survey,
                          String imageStatusList,
                          String videoDetailRecord,
                          String remarksId,
                          String deviceType,
                          String runningApplicationPackages,
                          String version,
                          String mockLocationEnabled,
                          String jv1,
                          String jv2,
                          String jv3,
                          String jv4,
                          String jv5,
                          String jv6,
                          String jv7,
                          String extraFlag,
                          String isLiveExecuted,
                          String visitShiftId) {
        this.hierarchy = hierarchy;
        this.isPlanned = isPlanned;
        this.date = date;
        this.startTime = startTime;
        this.docDetail = docDetail;
        this.endTime = endTime;
        this.platform = platform;
        this.callSummary = callSummary;
        this.presentation1 = presentation1;
        this.presentation2 = presentation2;
        this.presentation3 = presentation3;
        this.presentation4 = presentation4;
        this.productId1 = productId1;
        this.quantity1 = quantity1;
        this.productId2 = productId2;
        this.quantity2 = quantity2;
        this.productId3 = productId3;
        this.quantity3 = quantity3;
        this.remarks1 = remarks1;
        this.remarks2 = remarks2;
        this.remarks3 = remarks3;
        this.gift1 = gift1;
        this.giftQuantity = giftQuantity;
        this.summaryNote = summaryNote;
        this.employeeId = employeeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.macAddress = macAddress;
        this.meetingType = meetingType;
        this.appId = appId;
        this.callExecutionDate = callExecutionDate;
        this.pdfEDetailRecord = pdfEDetailRecord;
        this.newDoctors = newDoctors;
        this.nextCallDate = nextCallDate;
        this.doctorName = doctorName;
        this.strength = strength;
        this.entryPoint = entryPoint;
        this.brandPresentation = brandPresentation;
        this.callPurpose = callPurpose;
        this.survey = survey;
        this.imageStatusList = imageStatusList;
        this.videoDetailRecord = videoDetailRecord;
        this.remarksId = remarksId;
        this.deviceType = deviceType;
        this.runningApplicationPackages = runningApplicationPackages;
        this.version = version;
        this.mockLocationEnabled = mockLocationEnabled;
        this.jv1 = jv1;
        this.jv2 = jv2;
        this.jv3 = jv3;
        this.jv4 = jv4;
        this.jv5 = jv5;
        this.jv6 = jv6;
        this.jv7 = jv7;
        this.extraFlag = extraFlag;
        this.isLiveExecuted = isLiveExecuted;
        this.visitShiftId = visitShiftId;
    }

    public int getEntryid() {
        return entryid;
    }

    public void setEntryid(int entryid) {
        this.entryid = entryid;
    }

    public String get_issend() {
        return _issend;
    }

    public void set_issend(String _issend) {
        this._issend = _issend;
    }

    public String get_Docname() {
        return doctorName;
    }

    public String getDocDetail() {
        return docDetail;
    }

    public String getIsPlanned() {
        return isPlanned;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEmployeeId() {
        return employeeId;
    }
}
