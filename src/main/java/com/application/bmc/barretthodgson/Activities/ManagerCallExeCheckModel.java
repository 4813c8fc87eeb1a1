package com.application.bmc.barretthodgson.Activities;

/**
 * One manager activity already saved for a day: the employee, the date, the activity id and its
 * condition id.
 */
public class ManagerCallExeCheckModel {
    int empId;
    int day;
    int month;
    int year;
    int activityId;
    int conditionId;

    public ManagerCallExeCheckModel(int empId, int day, int month, int year, int activityId, int conditionId) {
        this.empId = empId;
        this.day = day;
        this.month = month;
        this.year = year;
        this.activityId = activityId;
        this.conditionId = conditionId;
    }

    public int getActivityId() {
        return activityId;
    }
}
