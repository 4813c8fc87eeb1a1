/*
 * Drives the app on a simulated device to check the Download PDF's / Videos menu. Each test logs
 * in with the same test account, picks an option in the dialog that follows, then checks the
 * latest toast, the database rows and the files written. The download helper bundles the launch,
 * login, menu and dialog steps that the two online tests share. assertDownloaded then compares
 * each returned row's local copy, byte for byte, with the file the stub server serves. The offline
 * test repeats those steps by hand because the network must be cut after login but before the
 * choice.
 */
package com.application.bmc.barretthodgson.DownloadPdfAndVideos;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.Videos_eDetailing.VideosListActivity;
import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class DownloadTest {

    /**
     * Returns the device after the dialog choice so callers can read its app, toasts and database;
     * choice is passed as the dialog item text, spaces included.
     */
    private static Device download(String choice) {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        device.menu("Download PDF's / Videos");
        device.chooseInDialog(choice);
        return device;
    }

    /** Every listed file is in the app's files folder, as the server has it, and its local path is recorded. */
    private static void assertDownloaded(Device device, List<ArrayList<String>> rows) throws Exception {
        // Fails on an empty query result, which would otherwise let the loop below pass without
        // checking anything.
        assertTrue(rows.size() > 0);
        for (ArrayList<String> row : rows) {
            // Column 4 of a row holds the local path; column 3 holds the file name looked up under
            // stubs/server/files.
            File local = new File(row.get(4));
            // The file must sit directly in the external files root (getExternalFilesDir(null)),
            // not in a subfolder of it.
            assertEquals(device.app.getExternalFilesDir(null), local.getParentFile());
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files", row.get(3))), Files.readAllBytes(local.toPath()));
        }
    }

    @Test
    public void thePdfsOfTheSyncAreDownloaded() throws Exception {
        Device device = download(" Download PDF's ");
        assertEquals("PDF's Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        Database db = new Database(device.app);
        db.open();
        assertDownloaded(device, db.getPdfFiles());
        db.close();
    }

    @Test
    public void theVideosOfTheSyncAreDownloadedListedAndPlayed() throws Exception {
        Device device = download(" Download Videos ");
        assertEquals("Videos Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        Database db = new Database(device.app);
        db.open();
        assertDownloaded(device, db.getVideoFiles());
        db.close();

        // The attendance screen's menu item "videos" opens this list.
        device.open(VideosListActivity.class);
        // The first row, position 0, is clicked below; the title check only shows that the synced
        // video is listed somewhere.
        assertTrue(device.visibleTexts().contains("Cardiol introduction"));
        ListView list = device.current.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        device.settle();
        // The last intent sent outside the app is taken as the player request: a content URI, not
        // a file path, ending in the downloaded file's name.
        Intent play = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals("content", play.getData().getScheme());
        assertTrue(play.getData().getPath().endsWith("/CardiolIntro.mp4"));
    }

    @Test
    public void offlineNothingIsDownloaded() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        // Clearing the active network after login but before the menu choice leaves the login sync
        // intact and makes only the download see no connection.
        shadowOf((ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        device.menu("Download PDF's / Videos");
        device.chooseInDialog(" Download PDF's ");
        assertTrue(device.visibleTexts().contains("Internet Connection Required"));
        Database db = new Database(device.app);
        db.open();
        // An empty local path in the first PDF row shows that nothing was recorded; this relies on
        // the login sync having stored at least one row.
        assertEquals("", db.getPdfFiles().get(0).get(4));
        db.close();
    }
}
