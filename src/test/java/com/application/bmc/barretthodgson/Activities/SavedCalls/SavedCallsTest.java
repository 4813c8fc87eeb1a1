/*
 * Seeds the call table directly with storeCall, one call per String[] of plan, doctor code, doctor
 * name and send state. The calls are stored after login, and the list is then opened through the
 * Saved Data dialog. send taps a row by position and confirms only the execute prompt. rows reads
 * the adapter's data, so indices follow the adapter's current order. The tests cover the planned
 * and unplanned filters, upload and marking as Executed, and refusal of a repeat. They also cover
 * refusal by date, deletion of an Error call, and sending with no network.
 */
package com.application.bmc.barretthodgson.Activities.SavedCalls;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SavedCallsTest {

    /**
     * Stores today's call of employee 1001 the way the call screen does (Database.addCallWithObject
     * of a CallJsonToSend, its send state set with set_issend). plan is the planner id or "No".
     */
    public static void storeCall(Context context, String plan, String doctorCode, String doctorName, String status) {
        // M/d/yyyy writes month and day without leading zeros; the same string fills both date
        // slots of the call.
        String today = new SimpleDateFormat("M/d/yyyy").format(new Date());
        // The constructor is positional. This test fills the plan, date, times, doctor code,
        // employee 1001, the device's coordinates and doctor name, and leaves most other slots
        // empty.
        CallJsonToSend call = new CallJsonToSend("rl5", plan, today, "10:00:00 AM", doctorCode, "10:20:00 AM", "5",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "1001",
                String.valueOf(Device.LATITUDE), String.valueOf(Device.LONGITUDE), "", "", "0", today, "", "", "",
                doctorName, "", "", "", "", "", "[]", "", "", "", "", "1.0", "false",
                "", "", "", "", "", "", "", "false", "false", "");
        // The send state is set after construction, because storeCall puts it in from the caller.
        call.set_issend(status);
        Database db = new Database(context);
        db.open();
        db.addCallWithObject(call);
        db.close();
    }

    private static Device savedCallsOf(String[]... calls) {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        // Calls are stored before the list opens, so the screen finds them when it loads.
        for (String[] c : calls) storeCall(device.app, c[0], c[1], c[2], c[3]);
        device.menu("Saved Data");
        device.chooseInDialog(" Saved Calls ");
        return device;
    }

    /** Taps the row and, when the screen asks, answers Yes. */
    private static void send(Device device, int row) {
        ListView list = device.current.findViewById(R.id.list);
        // getChildAt(row) requires the row to be a laid-out child; the same index is passed as
        // both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        device.settle();
        // Only some rows ask this question: an Error row asks to delete and an Executed one
        // toasts. The check lets one helper serve every case.
        if (device.visibleTexts().contains("Are you sure you want to execute this call now ?")) {
            device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
    }

    private static List<CallJsonToSend> rows(Device device) {
        // The cast reads SavedCalls_Adapter's data field.
        return ((SavedCalls_Adapter) ((ListView) device.current.findViewById(R.id.list)).getAdapter()).data;
    }

    @Test
    public void anUnexecutedCallIsFilteredUploadedAndMarkedExecuted() {
        Device device = savedCallsOf(new String[]{"7003", "2001", "Dr Ahmed Raza", "Executed"},
                new String[]{"No", "2005", "Dr Usman Tariq", "UnExecuted"});
        assertTrue(device.current instanceof SavedCalls);
        assertTrue(device.visibleTexts().contains("Status : UnExecuted"));
        // The planned filter leaves the one call with plan 7003.
        device.current.findViewById(R.id.planned).performClick();
        assertEquals(1, rows(device).size());
        device.current.findViewById(R.id.unplanned).performClick();
        // The unplanned filter shows the "No" call first.
        assertEquals("Dr Usman Tariq", rows(device).get(0).get_Docname());

        send(device, 0);
        assertEquals("Call Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("2005", device.server.calls().get(0).getAsJsonObject().get("docDetail").getAsString());
        // After the upload the call at index 1 reads Executed; the next send taps that row.
        assertEquals("Executed", rows(device).get(1).get_issend());
        send(device, 1);
        assertEquals("Call Already Saved", ShadowToast.getTextOfLatestToast());
        // The repeat tap sent nothing, so the server still holds one call.
        assertEquals(1, device.server.calls().size());
    }

    @Test
    public void aRefusalOfflineAndAFaultyCallAreHandled() {
        Device device = savedCallsOf(new String[]{"No", "2007", "Dr Kamran Ali", "UnExecuted"},
                new String[]{"No", "2005", "Dr Usman Tariq", "Error"},
                new String[]{"7003", "2001", "Dr Ahmed Raza", "UnExecuted"});
        send(device, 0);
        // The refused call keeps its UnExecuted state.
        assertEquals("Call with Selected Doctor cannot be done due to date", ShadowToast.getTextOfLatestToast());
        assertEquals("UnExecuted", rows(device).get(0).get_issend());

        // An Error row brings a delete prompt instead of the execute one, so send leaves it open
        // and the test confirms it.
        send(device, 1);
        assertTrue(device.visibleTexts().contains("Delete this call now ?"));
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the delete removes that row, leaving two.
        assertEquals(2, rows(device).size());
        send(device, 1);
        assertEquals("Call Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The row now at index 1 uploads as doctor 2001, the server's second call.
        assertEquals("2001", device.server.calls().get(1).getAsJsonObject().get("docDetail").getAsString());

        // With no active network info, the app sees no connection.
        shadowOf((ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send(device, 0);
        assertTrue(device.visibleTexts().contains("Internet Connection Required"));
        // The offline send added nothing to the server's two calls.
        assertEquals(2, device.server.calls().size());
    }
}
