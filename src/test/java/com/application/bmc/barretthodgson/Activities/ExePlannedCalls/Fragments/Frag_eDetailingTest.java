/*
 * Checks the e-detailing page of the call screen. The test creates the files and database rows a
 * finished download leaves: two PDFs, one with an empty local path, and one video. It then opens
 * page index 1 of the ViewPager and clicks each listed entry. For each click it checks that a view
 * intent went out with a content URI and the matching MIME type, returns from it, and at the end
 * reads the file records back from Database as JSON.
 */
package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;
import com.application.bmc.barretthodgson.Activities.Database;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class Frag_eDetailingTest {

    @Test
    public void aDownloadedFileIsOpenedAndRecordedForTheCall() throws Exception {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        // What the download of the e-detailing files leaves: the files and their local paths.
        File pdf = new File(device.app.getExternalFilesDir(null), "CardiolBrochure.pdf");
        File video = new File(device.app.getExternalFilesDir(null), "CardiolIntro.mp4");
        // Zero-length files are created so that the stored local paths point at existing files.
        new FileOutputStream(pdf).close();
        new FileOutputStream(video).close();
        Database db = new Database(device.app);
        db.open();
        db.insertPdfFiles(1, "CardiolBrochure.pdf", "Cardiol brochure", "pdf/CardiolBrochure.pdf", pdf.getPath(), 1, "1/1/2024", "12/31/2030");
        // This PDF has an empty local path; the list below shows only two of the three entries,
        // one PDF and the video.
        db.insertPdfFiles(2, "GlucofixDosage.pdf", "Glucofix dosage guide", "pdf/GlucofixDosage.pdf", "", 1, "1/1/2024", "12/31/2030");
        db.insertVideoFiles(1, "CardiolIntro.mp4", "Cardiol introduction", "video/CardiolIntro.mp4", video.getPath(), 30, "1/1/2024", "12/31/2030");
        db.close();

        device.menu("Unplanned Call");
        ((ViewPager) device.current.findViewById(R.id.container_obj_details)).setCurrentItem(1);
        // Page index 1 of the pager holds the e-detailing list.
        device.settle();
        ListView list = (ListView) device.current.findViewById(R.id.edetailList);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            device.settle();
            Intent view = device.outside.get(device.outside.size() - 1);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(i == 0 ? "application/pdf" : "video/*", view.getType());
            // The file is handed over through a content URI, not a raw file path.
            assertEquals("content", view.getData().getScheme());
            // Returning RESULT_CANCELED brings control back to the call screen before the next
            // entry is clicked.
            shadowOf(device.current).receiveResult(view, Activity.RESULT_CANCELED, null);
            device.settle();
        }

        db.open();
        // The records are serialised with Gson, so the assertions can match field names and values
        // as JSON substrings.
        String pdfs = new Gson().toJson(db.getPdfFilesRecord(""));
        String videos = new Gson().toJson(db.getVideoFilesRecord());
        db.close();
        // The JSON is passed as the assertion message, so a failure prints what was stored.
        assertTrue(pdfs, pdfs.contains("\"fileId\":\"1\",\"fileName\":\"CardiolBrochure.pdf\""));
        assertTrue(videos, videos.contains("\"fileName\":\"CardiolIntro.mp4\""));
    }
}
