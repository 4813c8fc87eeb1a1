package com.application.bmc.barretthodgson;

/**
 * One manager activity / contact point as it is uploaded (Gson writes the field names as the JSON
 * keys) and stored locally after a successful upload. All values are strings.
 */
public class ContactPointDataObject {
    String EmpId;
    String EmpName;
    String ActivityName;
    String StartTime;
    String EndTime;
    String Latitude;
    String Longitude;
    String ActivityId;
    String Remarks;
    String MDateTime;
    String ConditionId;

    public void setEmpId(String empId) {
        EmpId = empId;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setMDateTime(String mDateTime) {
        MDateTime = mDateTime;
    }

    public void setConditionId(String conditionId) {
        ConditionId = conditionId;
    }

    public String getActivityId() {
        return ActivityId;
    }
}
