/*
 * Exercises the new doctor form reached from the "New Doctor" menu item. LISTS holds the six
 * spinner ids the form requires. The stored row is checked as Gson JSON, and the saved list is
 * reached through the Saved Data dialog. The refused path shows that the name check comes before
 * the list check and that neither refusal stores a row.
 */
package com.application.bmc.barretthodgson.Activities.NewDoctors;

import android.widget.Spinner;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class NewDoctorTest {
    private static final int[] LISTS = {R.id.speciality, R.id.qualification, R.id.designation, R.id.docclass, R.id.city,
            R.id.customertype};

    private static Device newDoctorScreen() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        device.menu("New Doctor");
        return device;
    }

    @Test
    public void aNewDoctorIsStoredForTheNextCallAndListed() {
        Device device = newDoctorScreen();
        device.type(R.id.docname, "Dr Hina Shah");
        // Position 2 in every list is what reads back as id "2" in each field of the stored row,
        // and as "General Physician" in the saved-list text.
        for (int id : LISTS) {
            ((Spinner) device.current.findViewById(id)).setSelection(2);
        }
        device.type(R.id.address, "Tariq Road, Karachi");
        device.type(R.id.mobile, "03001112222");
        device.tap(R.id.save);
        assertEquals("New Doctor Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(device.current instanceof DayViewActivity);
        Database db = new Database(device.app);
        db.open();
        // Gson output pins the stored model's field names and order; id 1 shows it is the first
        // row of a fresh database.
        assertEquals("[{\"id\":1,\"empId\":\"1001\",\"docName\":\"Dr Hina Shah\",\"specialityId\":\"2\",\"qualificationId\":\"2\","
                        + "\"designationId\":\"2\",\"classId\":\"2\",\"cityId\":\"2\",\"customerTypeId\":\"2\","
                        + "\"address\":\"Tariq Road, Karachi\",\"mobile\":\"03001112222\"}]",
                new Gson().toJson(db.getNewDoc()));
        db.close();

        device.menu("Saved Data");
        // The surrounding spaces are part of the dialog entry, which contentEquals matches
        // exactly.
        device.chooseInDialog(" Saved New Doctor ");
        assertTrue(device.current instanceof SavedNewDoctors);
        assertTrue(device.visibleTexts().contains("Dr Hina Shah - General Physician - Tariq Road, Karachi - 03001112222"));
    }

    @Test
    public void aDoctorWithoutNameOrWithoutAllListChoicesIsNotStored() {
        Device device = newDoctorScreen();
        // Position 1 passes the list check, so this save fails only on the empty name. Setting
        // city back to position 0 below then produces the list message.
        for (int id : LISTS) {
            ((Spinner) device.current.findViewById(id)).setSelection(1);
        }
        device.tap(R.id.save);
        assertEquals("Please enter Doctor Name", ShadowToast.getTextOfLatestToast());
        device.type(R.id.docname, "Dr Hina Shah");
        ((Spinner) device.current.findViewById(R.id.city)).setSelection(0);
        device.tap(R.id.save);
        assertEquals("Please select all fields", ShadowToast.getTextOfLatestToast());
        // A refused save keeps the form open.
        assertTrue(device.current instanceof NewDoctorActivtiy);
        Database db = new Database(device.app);
        db.open();
        assertTrue(db.getNewDoc().isEmpty());
        db.close();
    }
}
