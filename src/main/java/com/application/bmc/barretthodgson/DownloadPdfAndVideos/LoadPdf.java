/*
 * Downloads the e-detailing PDF files; callers only construct it (after checking that the device is
 * online), so the constructor starts the work. Every PDF that the daily sync listed is fetched from
 * ExtraClass.urlCallForFileLoading + its FilePath through ApiInterface, as RefreshData.loadPdfFiles
 * does, written to the app's files folder, and its local path recorded in the PDF table; a toast
 * says when it is done.
 */
package com.application.bmc.barretthodgson.DownloadPdfAndVideos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Api.ApiInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoadPdf {

    Activity activity;

    public LoadPdf(Activity activity) {
        this.activity = activity;
        new BackgroundTask().execute();
    }

    /**
     * Fetches ExtraClass.urlCallForFileLoading + FilePath (base = the path's folder, as
     * RefreshData.loadPdfFiles splits it) into the app's files folder under the path's file name.
     * Returns the local file, or null when the server has no such file or cannot be reached.
     */
    static File download(Activity activity, String FilePath) {
        File file = new File(activity.getExternalFilesDir(null) + File.separator + FilePath.substring(FilePath.lastIndexOf("/") + 1));
        try {
            String url = ExtraClass.urlCallForFileLoading + FilePath.substring(0, FilePath.lastIndexOf("/") + 1);
            String serverUrl = FilePath.substring(FilePath.lastIndexOf("/") + 1);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient.Builder().build())
                    .build();
            ApiInterface service = retrofit.create(ApiInterface.class);
            Response<ResponseBody> response = service.downloadFileWithDynamicUrlSync(serverUrl).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            InputStream inputStream = response.body().byteStream();
            OutputStream outputStream = new FileOutputStream(file);
            try {
                byte[] fileReader = new byte[4096];
                for (int read; (read = inputStream.read(fileReader)) != -1; ) {
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
            } finally {
                inputStream.close();
                outputStream.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    private class BackgroundTask extends AsyncTask<Void, Void, int[]> {

        private ProgressDialog dialog;

        public BackgroundTask() {
            try {
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            try {
                this.dialog.setMessage("Downloading PDF's, please wait.");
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
            ArrayList<ArrayList<String>> pdfs = db.getPdfFiles();
            db.close();
            int done = 0;
            for (ArrayList<String> pdf : pdfs) {
                File file = download(activity, pdf.get(3));
                if (file != null) {
                    db.open();
                    db.insertPdfFiles(Integer.valueOf(pdf.get(0)), pdf.get(1), pdf.get(2), pdf.get(3), file.getAbsolutePath(),
                            Integer.valueOf(pdf.get(5)), pdf.get(6), pdf.get(7));
                    db.close();
                    done++;
                }
            }
            return new int[]{done, pdfs.size()};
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
            if (result[1] == 0) {
                Toast.makeText(activity, "No PDF's to download", Toast.LENGTH_LONG).show();
            } else if (result[0] == result[1]) {
                Toast.makeText(activity, "PDF's Downloaded Successfully", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "Downloaded " + result[0] + " of " + result[1] + " PDF's", Toast.LENGTH_LONG).show();
            }
        }
    }
}
