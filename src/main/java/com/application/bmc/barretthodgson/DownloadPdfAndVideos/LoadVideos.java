/*
 * Downloads the e-detailing videos as LoadPdf does the PDFs: every video that the daily sync listed
 * goes to the app's files folder and its local path into the video table; a toast says when it is
 * done. Callers only construct it, so the constructor starts the work.
 */
package com.application.bmc.barretthodgson.DownloadPdfAndVideos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.application.bmc.barretthodgson.Activities.Database;

import java.io.File;
import java.util.ArrayList;

public class LoadVideos {

    Activity activity;

    public LoadVideos(Activity activity) {
        this.activity = activity;
        new BackgroundTask().execute();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so the dialog and the toasts are touched only from the main thread.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, int[]> {

        private ProgressDialog dialog;

        public BackgroundTask() {
            try {
                // Creating and showing the dialog sit in try blocks, so a failure with the dialog
                // does not stop the downloads.
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            try {
                this.dialog.setMessage("Downloading Videos, please wait.");
                this.dialog.show();
            } catch (Exception e) {

            }
        }

        /**
         * Returns {files downloaded, files listed}.
         */
        @Override
        protected int[] doInBackground(Void... params) {
            Database db = new Database(activity);
            db.open();
            ArrayList<ArrayList<String>> videos = db.getVideoFiles();
            // The database is closed again before any network work, and reopened only for the
            // short write after each file.
            db.close();
            int done = 0;
            for (ArrayList<String> video : videos) {
                // Column 3 is the server path. download returns null on an unsuccessful reply or
                // an exception, and that video is then simply not counted as done.
                File file = LoadPdf.download(activity, video.get(3));
                if (file != null) {
                    db.open();
                    // Writes the row back with the same values except column 4, which becomes the
                    // new local path. Columns 0 and 5 must be numeric, or Integer.valueOf throws.
                    db.insertVideoFiles(Integer.valueOf(video.get(0)), video.get(1), video.get(2), video.get(3), file.getAbsolutePath(),
                            Integer.valueOf(video.get(5)), video.get(6), video.get(7));
                    db.close();
                    done++;
                }
            }
            return new int[]{done, videos.size()};
        }

        @Override
        protected void onPostExecute(int[] result) {
            try {
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Zero listed is checked first, so {0, 0} does not read as full success. {2, 3} gives
            // "Downloaded 2 of 3 Videos".
            if (result[1] == 0) {
                Toast.makeText(activity, "No Videos to download", Toast.LENGTH_LONG).show();
            } else if (result[0] == result[1]) {
                Toast.makeText(activity, "Videos Downloaded Successfully", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "Downloaded " + result[0] + " of " + result[1] + " Videos", Toast.LENGTH_LONG).show();
            }
        }
    }
}
