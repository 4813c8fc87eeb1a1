/*
 * Checks the Sync Images menu. Photos written to the app's external Pictures folder and recorded
 * as not uploaded are sent to the stub server once. After that the menu reports nothing left, and
 * the database lists no unsent image for employee 1001. keepPhoto writes each file and its
 * database row; the test then syncs twice and compares the server's image count after each run.
 */
package com.application.bmc.barretthodgson.SyncImages;

import android.os.Environment;

import com.application.bmc.barretthodgson.Activities.Attendance.AttendanceTest;
import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SyncImgTest {

    /** A photo the call screen kept: the file, recorded with insertDummyImg(empid, path, "No", "false"). */
    private static void keepPhoto(Device device, String name, String content) throws IOException {
        // The absolute path of this file is what the database row records and what the sync later
        // reads.
        File file = new File(device.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
        Database db = new Database(device.app);
        db.open();
        db.insertDummyImg("1001", file.getAbsolutePath(), "No", "false");
        db.close();
    }

    @Test
    public void syncImagesUploadsTheUnsentCallPhotosOnce() throws IOException {
        Device device = AttendanceTest.loggedInAttendance();
        keepPhoto(device, "JPEG_1.jpg", "first photo");
        keepPhoto(device, "JPEG_2.jpg", "second");
        device.menu("Sync Images");
        assertEquals("Images Synced Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, device.server.images().size());
        assertEquals("JPEG_1.jpg", device.server.images().get(0).getAsJsonObject().get("FileName").getAsString());
        // Size is the byte count of the written text: "first photo" is 11 ASCII characters.
        assertEquals(11, device.server.images().get(0).getAsJsonObject().get("Size").getAsInt());

        device.menu("Sync Images");
        assertEquals("No Images to Sync", ShadowToast.getTextOfLatestToast());
        // Still 2: the second sync sent nothing.
        assertEquals(2, device.server.images().size());
        Database db = new Database(device.app);
        db.open();
        assertTrue(db.getDummyImgNotUploaded("1001").isEmpty());
        db.close();
    }
}
