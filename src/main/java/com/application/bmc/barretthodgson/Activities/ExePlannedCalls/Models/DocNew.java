package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models;

/**
 * A doctor entered on the device (new-doctor form). Gson writes these fields into the "new doctors"
 * text of every call upload. The ids refer to the synced lists (specialities, qualifications,
 * designations, classes, cities, customer types).
 */
public class DocNew {
    int id;
    String empId;
    String docName;
    String specialityId;
    String qualificationId;
    String designationId;
    String classId;
    String cityId;
    String customerTypeId;
    String address;
    String mobile;

    public DocNew(int id, String empId, String docName, String specialityId, String qualificationId, String designationId, String classId, String cityId, String customerTypeId, String address, String mobile) {
        this.id = id;
        this.empId = empId;
        this.docName = docName;
        this.specialityId = specialityId;
        this.qualificationId = qualificationId;
        this.designationId = designationId;
        this.classId = classId;
        this.cityId = cityId;
        this.customerTypeId = customerTypeId;
        this.address = address;
        this.mobile = mobile;
    }
}
