package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Adapters.ImgViewAdapter;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.MultiCheck;
import com.application.bmc.barretthodgson.Models.ImgView;
import com.application.bmc.barretthodgson.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

/**
 * Fragment for recording a call. The unplanAndPlanCallwithSingle, planCallwithGroup and
 * unplanCallwithGroup methods only copy the form into the String and Boolean fields below, and
 * those fields are then read as one call record. Each method overwrites every field on each run,
 * except that unplanCallwithGroup appends to docdetail and _docName.
 */
@SuppressLint("ValidFragment")
public class Frag_Planned extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {

    Boolean JV1, JV2, JV3,
            JV4, JV5, JV6, JV7;
    /**
     * Shared by every instance and copied into latt and lngg as text. While no fix has been stored
     * they stay 0, so a call then goes out as "0.0" and "0.0".
     */
    public static double lati = 0;
    public static double longi = 0;
    String latt, lngg, employeeid, callnotes, isplann, datte, startimee, endtimee,
            p11, p22, p33, p44, Callreason,
            sq11, sq22, sq33,
            r11, r22, r33, s11, s22, s33,
            gift1, giftQuantity1, formattedDateToSend;
    /**
     * Copied into isplann as it is. It reads "No" until something else assigns it.
     */
    String planid = "No";
    String docNameForPlanned = "";
    String docIdForPlanned = "";
    /**
     * The key used to find the chosen doctor. It has to be an exact entry of docname, because its
     * index there also picks the code out of doccode.
     */
    String docNameValue = "Select Doctor";

    /**
     * doccode and docname are parallel lists, so the same index gives a doctor's code and name.
     * The same rule holds for each id list and its spinner: prodid, prodSkuid, giftid and
     * reasonCode are read at the spinner's selected position.
     */
    List<String> doccode = new ArrayList<String>();
    ArrayList<String> docname = new ArrayList<String>();
    List<String> reasonCode = new ArrayList<String>();
    List<String> prodid = new ArrayList<String>();
    List<String> giftid = new ArrayList<String>();
    List<String> prodSkuid = new ArrayList<String>();
    List<MultiCheck> docArr;

    SharedPreferences sharedpreferences;
    String docdetail, callType, _docName, visitShiftId;
    static EditText date1;
    Spinner st, et,
            p1, p2, p3, p4,
            reason, s1, s2, s3, gift, r1, r2,
            r3;
    EditText note, sq1, sq2,
            sq3, add, giftQuantity;
    private CheckBox jv1, jv2, jv3, jv4, jv5, jv6;
    Database db;
    File photoFile;
    ImgViewAdapter adapters;
    List<ImgView> statusList;

    /**
     * Moves the entered quantity out of stock and into the doctor's reservation. For example, with
     * Quantity 10, reservedQnty 2 and 3 entered, stock becomes 7 and the reservation becomes 5.
     * quantityProduct must hold an integer, or Integer.valueOf throws before either update runs.
     */
    public void setData(Spinner spinnerSelectedProduct, TextView quantityProduct, int Quantity, int reservedQnty, String sampleId, List<String> productList, List<String> utList) {

        String mDate = date1.getText().toString();
        // Only the first and third fields of the "/"-separated date are passed on, so "a/b/c"
        // sends a and c. A date without two slashes throws on parts[2].
        String[] parts = mDate.split("/");

        // Each update opens and closes the database on its own. If the second update throws, the
        // first one is already written.
        db.open();
        db.updateQuantity(Integer.valueOf(productList.get(spinnerSelectedProduct.getSelectedItemPosition())),
                utList.get(spinnerSelectedProduct.getSelectedItemPosition()).toString(),
                Integer.valueOf(parts[0]),
                Integer.valueOf(parts[2]),
                sampleId,
                Quantity - Integer.valueOf(quantityProduct.getText().toString()));
        db.close();


        db.open();
        // If docNameValue is missing from docname, indexOf returns -1 and get(-1) throws, so a
        // doctor must be selected first.
        db.updateQuantityForDoctor(Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),
                docname.get(docname.indexOf(docNameValue)).toString(),
                Integer.valueOf(productList.get(spinnerSelectedProduct.getSelectedItemPosition())),
                utList.get(spinnerSelectedProduct.getSelectedItemPosition()).toString(),
                Integer.valueOf(parts[0]),
                Integer.valueOf(parts[2]),
                sampleId,
                reservedQnty + Integer.valueOf(quantityProduct.getText().toString()));
        db.close();

    }

    /**
     * Fills the record for a single doctor with callType "0". The doctor comes from docNameValue,
     * so it must already be in docname.
     */
    public void unplanAndPlanCallwithSingle() {
        docdetail = doccode.get(docname.indexOf(docNameValue)).toString();


        // The fields are not mapped one to one. JV5 is always false and JV7 reads the jv5 box.
        // Keep this mapping if the record layout depends on it.
        JV1 = jv1.isChecked();
        JV2 = jv2.isChecked();
        JV3 = jv3.isChecked();
        JV4 = jv4.isChecked();
        JV5 = false;
        JV6 = jv6.isChecked();
        JV7 = jv5.isChecked();

        latt = String.valueOf(lati);

        lngg = String.valueOf(longi);
        employeeid = sharedpreferences.getString("empid", "");
        callnotes = note.getText().toString();
        isplann = planid;
        datte = date1.getText().toString();
        startimee = st.getSelectedItem().toString();
        endtimee = et.getSelectedItem().toString();


        // An entry equal to the placeholder label is sent as "-1". Empty quantity boxes are sent
        // as "0". Any other text is sent unchanged and is never checked to be a number.
        Callreason = reasonCode.get(reason.getSelectedItemPosition()).toString()
                .equals("Select Reason") ? "-1" : reasonCode.get(reason
                .getSelectedItemPosition()).toString();


        p11 = prodid.get(p1.getSelectedItemPosition()).toString()
                .equals("Select Product") ? "-1" : prodid.get(p1.getSelectedItemPosition()).toString();

        p22 = prodid.get(p2.getSelectedItemPosition()).toString()
                .equals("Select Product") ? "-1" : prodid.get(p2.getSelectedItemPosition()).toString();

        p33 = prodid.get(p3.getSelectedItemPosition()).toString()
                .equals("Select Product") ? "-1" : prodid.get(p3.getSelectedItemPosition()).toString();

        p44 = prodid.get(p4.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p4.getSelectedItemPosition());


        s11 = prodSkuid.get(s1.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s1.getSelectedItemPosition());

        s22 = prodSkuid.get(s2.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s2.getSelectedItemPosition());

        s33 = prodSkuid.get(s3.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s3.getSelectedItemPosition());
        sq11 = sq1.getText().toString().equals("") ? "0" : sq1.getText().toString();
        sq22 = sq2.getText().toString().equals("") ? "0" : sq2.getText().toString();
        sq33 = sq3.getText().toString().equals("") ? "0" : sq3.getText().toString();

        r11 = prodid.get(r1.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r1
                .getSelectedItemPosition());

        r22 = prodid.get(r2.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r2
                .getSelectedItemPosition());
        r33 = prodid.get(r3.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r3
                .getSelectedItemPosition());

        gift1 = giftid.get(gift.getSelectedItemPosition())
                .equals("Select Gift") ? "-1" : giftid.get(gift
                .getSelectedItemPosition());

        giftQuantity1 = giftQuantity.getText().toString().equals("") ? "0" : giftQuantity.getText().toString();

        // This is the time the record is built, not the call date, which is in datte.
        formattedDateToSend = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        _docName = docNameValue;
        callType = "0";
        visitShiftId = "-1";

    }

    /**
     * Same as the single case, but it takes the doctor from docIdForPlanned and docNameForPlanned
     * instead of the spinner, and sets callType to "1".
     */
    public void planCallwithGroup() {
        docdetail = docIdForPlanned;
        _docName = docNameForPlanned;


        JV1 = jv1.isChecked();
        JV2 = jv2.isChecked();
        JV3 = jv3.isChecked();
        JV4 = jv4.isChecked();
        JV5 = false;
        JV6 = jv6.isChecked();
        JV7 = jv5.isChecked();
        latt = String.valueOf(lati);
        lngg = String.valueOf(longi);
        employeeid = sharedpreferences.getString("empid", "");
        callnotes = note.getText().toString();

        isplann = planid;
        datte = date1.getText().toString();
        startimee = st.getSelectedItem().toString();
        endtimee = et.getSelectedItem().toString();


        Callreason = reasonCode.get(reason.getSelectedItemPosition())
                .equals("Select Reason") ? "-1" : reasonCode.get(reason
                .getSelectedItemPosition());


        p11 = prodid.get(p1.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p1.getSelectedItemPosition());

        p22 = prodid.get(p2.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p2.getSelectedItemPosition());

        p33 = prodid.get(p3.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p3.getSelectedItemPosition());

        p44 = prodid.get(p4.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p4.getSelectedItemPosition());


        s11 = prodSkuid.get(s1.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s1.getSelectedItemPosition());

        s22 = prodSkuid.get(s2.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s2.getSelectedItemPosition());

        s33 = prodSkuid.get(s3.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s3.getSelectedItemPosition());

        sq11 = sq1.getText().toString().equals("") ? "0" : sq1.getText().toString();
        sq22 = sq2.getText().toString().equals("") ? "0" : sq2.getText().toString();
        sq33 = sq3.getText().toString().equals("") ? "0" : sq3.getText().toString();

        r11 = prodid.get(r1.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r1
                .getSelectedItemPosition());

        r22 = prodid.get(r2.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r2
                .getSelectedItemPosition());

        r33 = prodid.get(r3.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r3
                .getSelectedItemPosition());


        gift1 = giftid.get(gift.getSelectedItemPosition())
                .equals("Select Gift") ? "-1" : giftid.get(gift
                .getSelectedItemPosition());

        giftQuantity1 = giftQuantity.getText().toString().equals("") ? "0" : giftQuantity.getText().toString();


        formattedDateToSend = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());

        callType = "1";
        visitShiftId = "-1";
    }

    /**
     * Joins every doctor in docArr with commas and no trailing comma. For example, codes 12 and 34
     * give "12,34". The text is appended to whatever docdetail and _docName already hold, so they
     * must be empty beforehand to get just this list. An empty docArr leaves both unchanged.
     */
    public void unplanCallwithGroup() {
        for (int i = 0; i < docArr.size(); i++) {
            if (i == docArr.size() - 1) {
                docdetail = docdetail + docArr.get(i).getDoccode();
                _docName = _docName + docArr.get(i).getDocname();
            } else {
                docdetail = docdetail + docArr.get(i).getDoccode() + ",";
                _docName = _docName + docArr.get(i).getDocname() + ",";
            }
        }


        JV1 = jv1.isChecked();
        JV2 = jv2.isChecked();
        JV3 = jv3.isChecked();
        JV4 = jv4.isChecked();
        JV5 = false;
        JV6 = jv6.isChecked();
        JV7 = jv5.isChecked();
        latt = String.valueOf(lati);
        lngg = String.valueOf(longi);
        employeeid = sharedpreferences.getString("empid", "");
        callnotes = note.getText().toString();
        isplann = planid;
        datte = date1.getText().toString();
        startimee = st.getSelectedItem().toString();
        endtimee = et.getSelectedItem().toString();


        Callreason = reasonCode.get(reason.getSelectedItemPosition())
                .equals("Select Reason") ? "-1" : reasonCode.get(reason
                .getSelectedItemPosition());


        p11 = prodid.get(p1.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p1.getSelectedItemPosition());

        p22 = prodid.get(p2.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p2.getSelectedItemPosition());

        p33 = prodid.get(p3.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p3.getSelectedItemPosition());

        p44 = prodid.get(p4.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p4.getSelectedItemPosition());


        s11 = prodSkuid.get(s1.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s1.getSelectedItemPosition());

        s22 = prodSkuid.get(s2.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s2.getSelectedItemPosition());

        s33 = prodSkuid.get(s3.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s3.getSelectedItemPosition());

        sq11 = sq1.getText().toString().equals("") ? "0" : sq1.getText().toString();
        sq22 = sq2.getText().toString().equals("") ? "0" : sq2.getText().toString();
        sq33 = sq3.getText().toString().equals("") ? "0" : sq3.getText().toString();

        r11 = prodid.get(r1.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r1
                .getSelectedItemPosition());

        r22 = prodid.get(r2.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r2
                .getSelectedItemPosition());

        r33 = prodid.get(r3.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r3
                .getSelectedItemPosition());


        gift1 = giftid.get(gift.getSelectedItemPosition())
                .equals("Select Gift") ? "-1" : giftid.get(gift
                .getSelectedItemPosition());

        giftQuantity1 = giftQuantity.getText().toString().equals("") ? "0" : giftQuantity.getText().toString();


        formattedDateToSend = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());

        callType = "1";
        visitShiftId = "-1";
    }

    /**
     * Sends the user to this app's system settings page, since a denied permission can only be
     * granted there. The dialog cannot be cancelled, and the only way out is the settings page.
     */
    public void AlertBox() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Permission Should be granted")
                .setCancelable(false)
                .setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package",
                                        getActivity().getPackageName(), null));
                                // Request code 20 is the one onRequestPermissionsResult switches
                                // on.
                                startActivityForResult(intent, 20);
                            }
                        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 20:

                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;

        }
    }

    /**
     * createTempFile puts generated characters between the prefix and ".jpg", so two captures in
     * the same second still get different names. It throws IOException if the public Pictures
     * folder cannot be written.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );


        return image;
    }

    public void showAttachmentDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_chooser, null);

        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle("Image Picker");
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_chooser, null);
        dialog.setContentView(dialogView);
        dialog.show();

        ImageButton ibCamera;
        ibCamera = (ImageButton) dialog.findViewById(R.id.add_suggestion_dialog_ib_camera);
        ibCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // If this throws, photoFile keeps its earlier value or stays null, and
                    // getUriForFile below is still called with it.
                    photoFile = createImageFile();

                } catch (IOException ex) {
                    Log.i("Test", "IOException");
                }

                // The authority must equal the FileProvider authority declared for this package,
                // "<package>.provider". Otherwise getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        getActivity().getApplicationContext().getPackageName() + ".provider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getContext(),
                                getActivity().getApplicationContext().getPackageName() + ".provider",
                                photoFile));

                // Let every camera app write to the shared file
                List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Request code 0 is what onActivityResult checks to recognise a camera result.
                startActivityForResult(intent, 0);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        // The camera returns no data here. The image is read from photoFile, which was set before
        // the camera started.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

            final File mainfile = getImagePath();

            final String path = mainfile.getAbsolutePath();
            String temp = path.substring(path.lastIndexOf("/") + 1);
            // Drop the trailing "+" placeholder; it is re-added after the new image
            statusList.remove(statusList.size() - 1);

            // Compression writes a new file into Pictures. On success, that file replaces the
            // original under the original's path. If the original cannot be deleted, the rename is
            // skipped and the uncompressed original is kept.
            Luban.compress(mainfile, Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES)).putGear(3).launch(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {

                    try {

                        if (mainfile.exists() && mainfile.delete()) {

                            file.renameTo(mainfile);
                        }

                    } catch (Exception e) {
                        String drr = e.getLocalizedMessage();
                    }

                    db.open();
                    // The path is recorded whether or not the replacement happened, because
                    // mainfile's path holds an image in both cases.
                    db.insertDummyImg(sharedpreferences.getString("empid", ""), mainfile.getAbsolutePath(), "No", "false");
                    db.close();

                    String imgname = mainfile.getAbsolutePath().substring(mainfile.getAbsolutePath().lastIndexOf("/") + 1);
                    ImgView img = new ImgView(imgname, mainfile.getAbsolutePath(), mainfile);
                    // The new image goes in before the "+" entry, so the placeholder always stays
                    // last for the next capture.
                    statusList.add(img);
                    statusList.add(new ImgView("+", null, null));
                    adapters.notifyDataSetChanged();

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public File getImagePath() {

        return photoFile;
    }


}
