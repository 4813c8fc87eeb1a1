/*
 * Opens Sample Details after login and reads its doctor spinner and product list through helpers.
 * With a doctor picked, tapping a product shows how many were provided this month. With no doctor
 * picked, the same tap also shows the balance.
 */
package com.application.bmc.barretthodgson.Activities;

import android.widget.ListView;
import android.widget.Spinner;

import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SampleDetailsTest {
    @Test
    public void aDoctorsSampleTellsHowManyWereProvidedThisMonth() {
        Device device = open();
        // Spinner entries read as name, dash, doctor code.
        pick(device, "Dr Ahmed Raza-2001");
        List<String> rows = rows(device);
        assertTrue(rows.containsAll(List.of("Cardiol 10mg Tab", "Glucofix 500mg Tab", "Pen", "Notepad")));
        tapRow(device, "Cardiol 10mg Tab");
        assertTrue(device.visibleTexts().contains("Sample Provided : 2"));
    }

    @Test
    public void withNoDoctorPickedASampleShowsItsStockProvidedAndBalance() {
        Device device = open();
        tapRow(device, "Cardiol 10mg Tab");
        // The newline shows both values sit in a single TextView.
        assertTrue(device.visibleTexts().contains("Sample Provided : 2\nBalance : 23"));
    }

    private static Device open() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        device.menu("Sample Details");
        assertTrue(device.current instanceof SampleDetails);
        return device;
    }

    private static void pick(Device device, String doctor) {
        Spinner doc = device.current.findViewById(R.id.doc);
        for (int i = 0; i < doc.getCount(); i++) {
            // The loop does not stop on a match, so the last matching entry is the one selected.
            if (doctor.equals(doc.getItemAtPosition(i))) doc.setSelection(i);
        }
        device.settle();
        // Fails the test if no entry matched the name.
        assertEquals(doctor, doc.getSelectedItem());
    }

    private static List<String> rows(Device device) {
        ListView list = device.current.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // String.valueOf gives the same text that tapRow's indexOf compares against.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        return rows;
    }

    private static void tapRow(Device device, String row) {
        ListView list = device.current.findViewById(R.id.list);
        int i = rows(device).indexOf(row);
        // getView with a null convertView builds the row view that performItemClick hands to the
        // listener, without relying on laid-out children.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        device.settle();
    }
}
