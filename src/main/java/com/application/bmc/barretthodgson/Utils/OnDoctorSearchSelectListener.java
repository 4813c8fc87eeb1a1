package com.application.bmc.barretthodgson.Utils;

import com.application.bmc.barretthodgson.Models.Doctors;

/**
 * Receives the choice made in a DoctorsSearchDialog.
 */
public interface OnDoctorSearchSelectListener {

    void onDealItemSetName(Doctors doctor);

    /** Called with the exact label the user tapped. */
    void onCityItemSetName(String name);
}
