package com.application.bmc.barretthodgson;

/**
 * One non-doctor activity (manager call / contact point) with its id and condition id, all strings.
 * toString() gives the name, because an ArrayAdapter shows the items of the activity spinner.
 */
public class CallActivities {
    String ActivitesId;
    String ActivitesName;
    String ConditionId;

    public String getActivitesId() {
        return ActivitesId;
    }

    public void setActivitesId(String activitesId) {
        ActivitesId = activitesId;
    }

    public String getActivitesName() {
        return ActivitesName;
    }

    public void setActivitesName(String activitesName) {
        ActivitesName = activitesName;
    }

    public String getConditionId() {
        return ConditionId;
    }

    public void setConditionId(String conditionId) {
        ConditionId = conditionId;
    }

    @Override
    public String toString() {
        return ActivitesName;
    }
}
