/*
 * Keeps the app's local data in one SQLite file, reached through a single SQLiteOpenHelper that is
 * shared by every Database instance in the process. Master lists from the server are refreshed in
 * pairs of calls: a dump method empties a table, then insert methods refill it row by row or in
 * one bulk transaction. User records such as calls, attendance, photos, survey answers and
 * location resets are appended and later updated by row id as their send state changes. Read
 * methods either map cursor columns onto model objects or pass the cursor to rowsOf, which returns
 * rows of strings. Each public method goes through db(), which reopens the connection if needed,
 * so a call made before open() or after close() still works.
 */
package com.application.bmc.barretthodgson.Activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.application.bmc.barretthodgson.Activities.Attendance.Att_Model;
import com.application.bmc.barretthodgson.Activities.DayView.Dv_Model;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.SavedDocLocReset_Model;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.DocNew;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.LastVisitModel;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.MultiCheck;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.PdfEDetailFileRecord;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyDataSendingJson;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyForm;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyQuestion;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.VideoEDetailFileRecordModel;
import com.application.bmc.barretthodgson.CallActivities;
import com.application.bmc.barretthodgson.ContactPointDataObject;
import com.application.bmc.barretthodgson.Models.CallReasonModel;
import com.application.bmc.barretthodgson.Models.CallRemarksModel;
import com.application.bmc.barretthodgson.Models.PackageName;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's local store. Callers create an instance (often in a field initialiser, before an
 * Activity has its base context), then wrap each use in open() / close().
 *
 * All instances share one SQLiteOpenHelper and so one SQLiteDatabase connection, which stays open
 * for the life of the process: close() does not close it, so one thread's close() can never pull
 * the connection out from under another thread (SQLiteDatabase serialises access itself).
 *
 * Values always go in as parameters (ContentValues or "?" arguments).
 */
public class Database {

    /**
     * The helper opens the database by this name in the app's private storage, so changing it
     * makes the app start from a new, empty database.
     */
    private static final String DATABASE_NAME = "BmcDatabase.db";
    /**
     * Schema version passed to SQLiteOpenHelper. Raising it makes onUpgrade run on existing
     * installs, which drops every table in ALL_TABLES and builds them again, so all local rows are
     * lost on that upgrade, unsent calls included.
     */
    private static final int DATABASE_VERSION = 1;

    // Master data (rewritten by the daily bundle, see Splash.LoadFile / RefreshData.LoadFile).
    private static final String T_DOCTORS = "doctors_of_employee";
    /**
     * One row per last visit of a doctor, keyed by doc_code text with the spaces taken out (see
     * insertDoctorLastVisitHistoryBulk), so readers must look it up by that same form of the code.
     */
    private static final String T_LAST_VISIT = "doctor_last_visit";
    private static final String T_VISIT_SHIFT = "visit_shift";
    private static final String T_PACKAGE_NAME = "package_name";
    private static final String T_PRODUCTS_SKU = "products_sku";
    private static final String T_PRODUCT_DOCTORS = "product_doctors";
    private static final String T_COMPETITOR_PRODUCT = "competitor_product";
    private static final String T_PHARMACY = "doctors_pharmacy";
    private static final String T_SG_HISTORY = "doctor_sg_history";
    /**
     * Issued stock per item, month and year. Rows are only appended and the read methods add them
     * up, which is why dumpTables clears this table before each sync.
     */
    private static final String T_QTY = "qty";
    private static final String T_VIDEO_FILES = "video_files";
    private static final String T_PDF_FILES = "pdf_files";
    private static final String T_SURVEY_FORM = "survey_form";
    private static final String T_SURVEY_QUESTION = "survey_question";
    private static final String T_CALL_REASON = "call_reason";
    private static final String T_CALL_REMARKS = "call_remarks";
    private static final String T_CITIES = "cities";
    private static final String T_QUALIFICATION = "doc_qualification";
    private static final String T_DESIGNATION = "doc_designation";
    private static final String T_SPECIALITY = "doc_speciality";
    private static final String T_CLASSES = "doc_classes";
    private static final String T_CUSTOMER_TYPES = "customer_types";
    private static final String T_ACTIVITIES = "activities";

    // User data.
    private static final String T_CALLS = "calls";
    /**
     * The only user table whose key column is named "id" instead of "_id", so getAllAtt and
     * updateAtt refer to "id".
     */
    private static final String T_ATTENDANCE = "attendance";
    private static final String T_DAY_VIEW_CACHE = "day_view_cache";
    private static final String T_DOCTOR_FOR_TODAY = "doctor_for_today";
    private static final String T_MANAGER_CALL_TODAY = "manager_call_today";
    private static final String T_MANAGEMENT_CALLS = "management_calls";
    private static final String T_DUMMY_IMG = "dummy_img";
    private static final String T_EDETAIL_PDF_FILES = "edetail_pdf_files";
    private static final String T_PDF_FILES_RECORD = "pdf_files_record";
    private static final String T_VIDEO_FILES_RECORD = "video_files_record";
    private static final String T_NEW_DOC = "new_doc";
    private static final String T_SURVEY_CAL_EXE = "survey_cal_exe";
    private static final String T_DOC_LOC_RESET = "doc_loc_reset";

    /**
     * Used by onUpgrade and by ClearDb. A table added to CREATE_STATEMENTS but not to this list
     * would be neither dropped on upgrade nor wiped at a new login. Order does not matter, because
     * no table declares foreign keys.
     */
    private static final String[] ALL_TABLES = {
            T_DOCTORS, T_LAST_VISIT, T_VISIT_SHIFT, T_PACKAGE_NAME, T_PRODUCTS_SKU, T_PRODUCT_DOCTORS,
            T_COMPETITOR_PRODUCT, T_PHARMACY, T_SG_HISTORY, T_QTY, T_VIDEO_FILES, T_PDF_FILES,
            T_SURVEY_FORM, T_SURVEY_QUESTION, T_CALL_REASON, T_CALL_REMARKS, T_CITIES, T_QUALIFICATION,
            T_DESIGNATION, T_SPECIALITY, T_CLASSES, T_CUSTOMER_TYPES, T_ACTIVITIES,
            T_CALLS, T_ATTENDANCE, T_DAY_VIEW_CACHE, T_DOCTOR_FOR_TODAY, T_MANAGER_CALL_TODAY,
            T_MANAGEMENT_CALLS, T_DUMMY_IMG, T_EDETAIL_PDF_FILES, T_PDF_FILES_RECORD,
            T_VIDEO_FILES_RECORD, T_NEW_DOC, T_SURVEY_CAL_EXE,
            T_DOC_LOC_RESET
    };

    /**
     * onCreate runs these in array order on a new database. video_files and pdf_files use a plain
     * "id INTEGER PRIMARY KEY" that holds the server id, so CONFLICT_REPLACE inserts with an
     * existing id replace that row instead of adding one. The doctors' status DEFAULT '0' applies
     * only when an insert leaves status out, and insertDoctor always sets it.
     */
    private static final String[] CREATE_STATEMENTS = {
            "CREATE TABLE " + T_DOCTORS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, doc_name TEXT, doc_code TEXT,"
                    + " doctor_id TEXT, address TEXT, customer_type TEXT, speciality TEXT, lat TEXT, lng TEXT,"
                    + " mobile TEXT, is_important TEXT, status TEXT DEFAULT '0', month TEXT, year TEXT)",
            "CREATE TABLE " + T_LAST_VISIT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, doc_code TEXT,"
                    + " visit_date TEXT, products TEXT, samples TEXT, remarks TEXT)",
            "CREATE TABLE " + T_VISIT_SHIFT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, visit_shift_address_id TEXT,"
                    + " doctor_id TEXT, first_name TEXT, doctor_address TEXT, visit_shift_detail TEXT,"
                    + " latitude TEXT, longitude TEXT, territory TEXT)",
            "CREATE TABLE " + T_PACKAGE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT)",
            "CREATE TABLE " + T_PRODUCTS_SKU + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT,"
                    + " sku_id TEXT, name TEXT)",
            "CREATE TABLE " + T_PRODUCT_DOCTORS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT,"
                    + " doctor_id TEXT)",
            "CREATE TABLE " + T_COMPETITOR_PRODUCT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, competitor_id INTEGER,"
                    + " product_id INTEGER, product_name TEXT, competitor_company_name TEXT,"
                    + " competitor_product_sku_name TEXT)",
            "CREATE TABLE " + T_PHARMACY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pharmacy_id INTEGER,"
                    + " pharmacy_code TEXT, pharmacy_name TEXT, doctor_id TEXT)",
            "CREATE TABLE " + T_SG_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, doc_code INTEGER,"
                    + " doc_name TEXT, month INTEGER, year INTEGER, qty INTEGER, item_id INTEGER, item_code TEXT,"
                    + " type TEXT)",
            "CREATE TABLE " + T_QTY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, sku_id INTEGER, sku_code TEXT,"
                    + " month INTEGER, year INTEGER, credit INTEGER, consumed INTEGER, rec_type TEXT)",
            "CREATE TABLE " + T_VIDEO_FILES + " (id INTEGER PRIMARY KEY, file_name TEXT, description TEXT,"
                    + " file_path TEXT, local_path TEXT, duration INTEGER, start_date TEXT, end_date TEXT)",
            "CREATE TABLE " + T_PDF_FILES + " (id INTEGER PRIMARY KEY, file_name TEXT, description TEXT,"
                    + " file_path TEXT, local_path TEXT, num_of_pages INTEGER, start_date TEXT, end_date TEXT)",
            "CREATE TABLE " + T_SURVEY_FORM + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, form_id TEXT, form_name TEXT,"
                    + " no_of_questions TEXT, start_date TEXT, end_date TEXT)",
            "CREATE TABLE " + T_SURVEY_QUESTION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, m_form_id TEXT,"
                    + " question_id TEXT, question TEXT, answer TEXT)",
            "CREATE TABLE " + T_CALL_REASON + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, reason_id TEXT, reason TEXT)",
            "CREATE TABLE " + T_CALL_REMARKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, remark_id TEXT,"
                    + " remark_name TEXT, remark_descrip TEXT, start_date TEXT, end_date TEXT, system TEXT)",
            "CREATE TABLE " + T_CITIES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_id TEXT, city TEXT)",
            "CREATE TABLE " + T_QUALIFICATION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, qualification_id TEXT,"
                    + " qualification_name TEXT)",
            "CREATE TABLE " + T_DESIGNATION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, designation_id TEXT,"
                    + " designation_name TEXT)",
            "CREATE TABLE " + T_SPECIALITY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, speciality_id TEXT,"
                    + " speciality_code TEXT, speciality_name TEXT)",
            "CREATE TABLE " + T_CLASSES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, class_id TEXT, class_name TEXT)",
            "CREATE TABLE " + T_CUSTOMER_TYPES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, customer_type_id TEXT,"
                    + " customer_type TEXT)",
            "CREATE TABLE " + T_ACTIVITIES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, activity_id TEXT,"
                    + " activity_name TEXT, condition_id TEXT)",
            "CREATE TABLE " + T_CALLS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT, docname TEXT,"
                    + " is_planned TEXT, call_date TEXT, issend TEXT, call_json TEXT)",
            "CREATE TABLE " + T_ATTENDANCE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT, type TEXT,"
                    + " typeid TEXT, st TEXT, status TEXT, lat TEXT, lng TEXT, description TEXT)",
            "CREATE TABLE " + T_DAY_VIEW_CACHE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, empid TEXT,"
                    + " docode TEXT, docname TEXT, docid TEXT, spec TEXT, doc_class TEXT, planid TEXT, st TEXT,"
                    + " et TEXT, type TEXT, description TEXT, calltype TEXT, p1 TEXT, p2 TEXT, p3 TEXT, p4 TEXT)",
            "CREATE TABLE " + T_DOCTOR_FOR_TODAY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT,"
                    + " doc_code INTEGER, day INTEGER, month INTEGER, year INTEGER)",
            "CREATE TABLE " + T_MANAGER_CALL_TODAY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, emp_id INTEGER,"
                    + " day INTEGER, month INTEGER, year INTEGER, activity_id INTEGER, condition_id INTEGER)",
            "CREATE TABLE " + T_MANAGEMENT_CALLS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, activity_id TEXT,"
                    + " data_json TEXT)",
            "CREATE TABLE " + T_DUMMY_IMG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT, path TEXT,"
                    + " sync_status TEXT, is_uploaded TEXT)",
            "CREATE TABLE " + T_EDETAIL_PDF_FILES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_id TEXT,"
                    + " page_no TEXT, start_time TEXT, end_time TEXT)",
            "CREATE TABLE " + T_PDF_FILES_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_id TEXT,"
                    + " file_name TEXT, start_time TEXT, end_time TEXT)",
            "CREATE TABLE " + T_VIDEO_FILES_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_id TEXT,"
                    + " file_name TEXT, start_time TEXT, end_time TEXT)",
            "CREATE TABLE " + T_NEW_DOC + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT, doc_name TEXT,"
                    + " speciality_id TEXT, qualification_id TEXT, designation_id TEXT, class_id TEXT,"
                    + " city_id TEXT, customer_type_id TEXT, address TEXT, mobile TEXT)",
            "CREATE TABLE " + T_SURVEY_CAL_EXE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, form_id TEXT,"
                    + " question_id TEXT, answer_id TEXT, answer TEXT)",
            "CREATE TABLE " + T_DOC_LOC_RESET + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT, doc_id TEXT,"
                    + " doctorname TEXT, address TEXT, date TEXT, lat TEXT, lng TEXT, note TEXT, status TEXT,"
                    + " visit_shift TEXT)"
    };

    /**
     * Static so that every Database instance, wherever it was created, uses this helper and its
     * single connection. It is read and written only inside the synchronized getHelper.
     */
    private static DatabaseHelper sHelper;
    /**
     * The application context this helper was built from. getHelper compares it by identity to
     * notice when a different Application instance is in use.
     */
    private static Context sHelperContext;

    /**
     * Stored as given and turned into an application context only at the first open, so it may be
     * an Activity that is not yet attached.
     */
    private final Context context;
    /**
     * This instance's reference to the shared connection. It is null before open() and after
     * close(), and db() then opens again.
     */
    private SQLiteDatabase database;

    /**
     * Builds the schema the first time the file is opened and rebuilds it when DATABASE_VERSION
     * grows.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // A null CursorFactory makes queries return the framework's default cursors.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * The framework calls this once, inside its own transaction, when the file has no schema
         * yet. If one statement fails, no table is created.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every table is created here. CREATE_STATEMENTS and ALL_TABLES must name the same set
            // of tables so that an upgrade rebuilds all of them.
            for (String sql : CREATE_STATEMENTS) {
                db.execSQL(sql);
            }
        }

        /**
         * Data is not migrated. Any version change, up or down past the framework's own checks,
         * ends in empty tables.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // "IF EXISTS" lets the drop go through for a table that an older schema never had.
            for (String table : ALL_TABLES) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            // Recreates the tables from the current statements on the same connection, inside the
            // upgrade transaction.
            onCreate(db);
        }
    }

    /**
     * Only stores the context: it may be an Activity without its base context yet.
     */
    public Database(Context context) {
        // No database work is done here. The first open() or db() call resolves the context and
        // opens the file.
        this.context = context;
    }

    /**
     * The one helper of the process, created on first use from the application context. A new
     * application context (a new Application instance, as in a fresh test run) gets a new helper.
     */
    private static synchronized DatabaseHelper getHelper(Context ctx) {
        // Falls back to the given context when it has no application context, so a helper is still
        // created.
        Context appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Identity check: the same application context reuses the helper, and a different instance
        // replaces it.
        if (sHelper == null || sHelperContext != appContext) {
            if (sHelper != null) {
                // Closing the old helper closes its connection. Any instance still holding a
                // handle from it sees isOpen() false, and db() then reopens on the new helper.
                sHelper.close();
            }
            // Built from the application context, so the helper never keeps a reference to an
            // Activity.
            sHelper = new DatabaseHelper(appContext);
            // Recorded with the helper so that the next call can compare the two.
            sHelperContext = appContext;
        }
        return sHelper;
    }

    /**
     * getWritableDatabase opens the file on the first call (running onCreate or onUpgrade when
     * needed) and returns the same open connection on later calls. Returning this allows "new
     * Database(ctx).open()" as one expression.
     */
    public Database open() {
        database = getHelper(context).getWritableDatabase();
        return this;
    }

    /**
     * Leaves the shared connection open (see the class comment), so it is safe to call twice or
     * while another instance is still working.
     */
    public void close() {
        // Only the reference is dropped. The next db() call on this instance opens again through
        // the helper.
        database = null;
    }

    /**
     * Every query and write goes through this, so methods also work on an instance that was never
     * opened or has been closed.
     */
    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            open();
        }
        return database;
    }

    private void clear(String table) {
        // A null whereClause deletes every row. AUTOINCREMENT counters are not reset, so new _id
        // values keep rising after a clear.
        db().delete(table, null, null);
    }

    /**
     * Turns int arguments into the String[] selection arguments that query, rawQuery, update and
     * delete take.
     */
    private static String str(int value) {
        return String.valueOf(value);
    }

    // ------------------------------------------------------------------ whole database

    /**
     * Run once before a bundle is written. Every section of the bundle clears its own table before
     * it inserts (and a "null" section keeps the old rows), except the two append-only tables, the
     * per-doctor sample/gift history and the issued quantities, which are cleared here so that a
     * sync does not add the same rows again.
     */
    public void dumpTables() {
        // Sample and gift history rows are summed by getQuantityForDoctor, so rows left over from
        // an earlier sync would count twice.
        clear(T_SG_HISTORY);
        // Issued quantities are summed by getQuantity and getSampleQuantity in the same way.
        clear(T_QTY);
    }

    /**
     * Wipes every table, for a new login.
     */
    public void ClearDb(Context ctx) {
        // One transaction covers every table, so a failure part way through rolls back and leaves
        // all tables as they were.
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            // Goes through the whole ALL_TABLES list, so master data and unsent user records are
            // both removed.
            for (String table : ALL_TABLES) {
                d.delete(table, null, null);
            }
            // Without this call, endTransaction in the finally block would roll back every delete.
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    // ------------------------------------------------------------------ doctors_of_employee

    public void deleteDoctorsOfEmployee(String month, String year) {
        // Removes only the rows stamped with this month and year. Rows of other months stay until
        // they are deleted separately.
        db().delete(T_DOCTORS, "month=? AND year=?", new String[]{month, year});
    }

    public void insertDoctorsOfEmployee(String docName, String docCode, String doctorId, String address,
                                        String customerType, String speciality, String lat, String lng,
                                        String mobile, String month, String year, String isImportant) {
        // Status "0" means the doctor is counted. Only the bulk loader passes a different status
        // taken from the bundle.
        insertDoctor(docName, docCode, doctorId, address, customerType, speciality, lat, lng, mobile,
                month, year, isImportant, "0");
    }

    private void insertDoctor(String docName, String docCode, String doctorId, String address,
                              String customerType, String speciality, String lat, String lng,
                              String mobile, String month, String year, String isImportant, String status) {
        // All thirteen columns are set explicitly. month and year are what the readers filter on,
        // so a row stored with other values does not appear in the current month's lists.
        ContentValues cv = new ContentValues();
        cv.put("doc_name", docName);
        cv.put("doc_code", docCode);
        cv.put("doctor_id", doctorId);
        cv.put("address", address);
        cv.put("customer_type", customerType);
        cv.put("speciality", speciality);
        cv.put("lat", lat);
        cv.put("lng", lng);
        cv.put("mobile", mobile);
        cv.put("is_important", isImportant);
        cv.put("status", status);
        cv.put("month", month);
        cv.put("year", year);
        db().insert(T_DOCTORS, null, cv);
    }

    /**
     * One row per element of the GetAllDoctors array, stamped with the current month (1-based) and
     * year. FirstName is "name-code"; Cordinates is "lat,lng" (missing parts become "0"). The
     * optional Status field gives column 10 ("-1" = not counted), "0" when absent.
     */
    public void insertDoctorsOfEmployeeBulk(JSONArray doctors) {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so for March it returns 2 and the stamp is "3". The readers
        // use the same +1 rule through currentMonthYear.
        String month = str(c.get(Calendar.MONTH) + 1);
        String year = str(c.get(Calendar.YEAR));
        // Running all inserts in one transaction makes them all-or-nothing and saves a commit for
        // each row.
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            for (int i = 0; i < doctors.length(); i++) {
                // optJSONObject gives null for elements that are not objects, and those elements
                // are skipped.
                JSONObject o = doctors.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                // A FirstName of "DrA-1234" gives names ["DrA", "1234"], so the name is "DrA" and
                // the code is "1234". A value without "-" gives one part and an empty code. With
                // more than one "-", parts after the second are dropped.
                String[] names = o.optString("FirstName", "").split("-");
                // For "24.86, 67.01", after trimming lat is "24.86" and lng is "67.01". For
                // "24.86" alone, or an empty field, the missing part becomes "0".
                String[] cords = o.optString("Cordinates", "").split(",");
                String lat = cords.length > 0 && !cords[0].trim().equals("") ? cords[0].trim() : "0";
                String lng = cords.length > 1 && !cords[1].trim().equals("") ? cords[1].trim() : "0";
                // The code is stored as split, without trimming, so "DrA- 1234" stores " 1234"
                // here, while the last-visit table removes the space.
                insertDoctor(names[0], names.length > 1 ? names[1] : "", o.optString("DoctorId", ""),
                        o.optString("Address1", ""), o.optString("CustomerType", ""),
                        o.optString("SpecialityName", ""), lat, lng, o.optString("DocMobile", ""),
                        month, year, o.optString("IsImportant", "0"), o.optString("Status", "0"));
            }
            // Marks the batch as good; endTransaction then commits every inserted row together.
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    /**
     * Rows of [0] name, [1] code, [2] DoctorId, [3] address, [4] customer type, [5] speciality,
     * [6] lat, [7] lng, [8] mobile, [9] IsImportant, [10] status ("-1" = not counted).
     */
    public List<List<String>> getAllDoctorsOfEmployee(String month, String year) {
        // Each inner list follows the column order of the query below, which the index list in the
        // method comment describes.
        List<List<String>> rows = new ArrayList<>();
        Cursor cursor = db().query(T_DOCTORS, new String[]{"doc_name", "doc_code", "doctor_id", "address",
                        "customer_type", "speciality", "lat", "lng", "mobile", "is_important", "status"},
                "month=? AND year=?", new String[]{month, year}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                // NULL columns become "" so callers can call string methods on any cell.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.isNull(i) ? "" : cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Uses the same month +1 rule as the bulk loader. Rows stamped in an earlier month stop
     * appearing here once the calendar month changes.
     */
    private String[] currentMonthYear() {
        Calendar c = Calendar.getInstance();
        return new String[]{str(c.get(Calendar.MONTH) + 1), str(c.get(Calendar.YEAR))};
    }

    /**
     * The doctors of the current month, for the multi-select list.
     */
    public List<MultiCheck> getAllDoctorsOfEmployeeByObject() {
        List<MultiCheck> list = new ArrayList<>();
        // Filtered to the current month and year by the two values currentMonthYear returns, in
        // that order.
        Cursor cursor = db().query(T_DOCTORS, new String[]{"doctor_id", "doc_name", "doc_code"},
                "month=? AND year=?", currentMonthYear(), null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // MultiCheck receives id, name and code in that order. Unlike rowsOf, NULL columns
                // are passed on as null.
                list.add(new MultiCheck(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The doctor of the current month with this DoctorId, or null when there is none.
     */
    public MultiCheck getAllDoctorsOfEmployeeByObjectByDocID(String docId) {
        String[] my = currentMonthYear();
        Cursor cursor = db().query(T_DOCTORS, new String[]{"doctor_id", "doc_name", "doc_code"},
                "doctor_id=? AND month=? AND year=?", new String[]{docId, my[0], my[1]}, null, null, "_id", "1");
        try {
            if (cursor.moveToFirst()) {
                return new MultiCheck(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    // ------------------------------------------------------------------ doctor_last_visit

    public void dumpDoctorLastVisitHistory() {
        // Called before insertDoctorLastVisitHistoryBulk, because that method only appends.
        clear(T_LAST_VISIT);
    }

    /**
     * Reads, from each GetAllDoctors element, the optional fields LastVisitDate, LastVisitProducts,
     * LastVisitSamples and LastVisitRemarks, keyed by the doctor code (second part of FirstName).
     * Elements without a LastVisitDate are skipped.
     */
    public void insertDoctorLastVisitHistoryBulk(JSONArray doctors) {
        // All inserts run in one transaction, like the doctor loader.
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            for (int i = 0; i < doctors.length(); i++) {
                JSONObject o = doctors.optJSONObject(i);
                // Elements with a missing or empty LastVisitDate are skipped, so doctors who have
                // never been visited have no row.
                if (o == null || o.optString("LastVisitDate", "").equals("")) {
                    continue;
                }
                String[] names = o.optString("FirstName", "").split("-");
                ContentValues cv = new ContentValues();
                // Spaces are removed from the code: "DrA- 1234" gives "1234". A FirstName without
                // "-" stores an empty code.
                cv.put("doc_code", names.length > 1 ? names[1].replaceAll(" ", "") : "");
                cv.put("visit_date", o.optString("LastVisitDate", ""));
                cv.put("products", o.optString("LastVisitProducts", ""));
                cv.put("samples", o.optString("LastVisitSamples", ""));
                cv.put("remarks", o.optString("LastVisitRemarks", ""));
                d.insert(T_LAST_VISIT, null, cv);
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    /**
     * Exact text match on doc_code, so the caller must pass the code without spaces, as it was
     * stored.
     */
    public List<LastVisitModel> getDocLastVisits(String docCode) {
        List<LastVisitModel> list = new ArrayList<>();
        Cursor cursor = db().query(T_LAST_VISIT, new String[]{"visit_date", "products", "samples", "remarks"},
                "doc_code=?", new String[]{docCode}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                list.add(new LastVisitModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // ------------------------------------------------------------------ visit_shift

    public void dumpVisitShiftOfDoctors() {
        clear(T_VISIT_SHIFT);
    }

    /**
     * Inserts a single row with no transaction of its own, so each call commits separately.
     */
    public void insertVisitShiftOfDoctors(String visitShiftAddresPKId, String doctorId, String firstName,
                                          String doctorAddress, String visitShiftDetail, String latitude,
                                          String longitude, String territory) {
        ContentValues cv = new ContentValues();
        cv.put("visit_shift_address_id", visitShiftAddresPKId);
        cv.put("doctor_id", doctorId);
        cv.put("first_name", firstName);
        cv.put("doctor_address", doctorAddress);
        cv.put("visit_shift_detail", visitShiftDetail);
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("territory", territory);
        db().insert(T_VISIT_SHIFT, null, cv);
    }

    /**
     * Rows of the 8 columns in insert order, for one DoctorId.
     */
    public List<List<String>> getAllVisitShiftOfDoctors(String doctorId) {
        // Rows for one DoctorId in insert order. NULL columns become "".
        List<List<String>> rows = new ArrayList<>();
        Cursor cursor = db().query(T_VISIT_SHIFT, new String[]{"visit_shift_address_id", "doctor_id",
                        "first_name", "doctor_address", "visit_shift_detail", "latitude", "longitude", "territory"},
                "doctor_id=?", new String[]{doctorId}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.isNull(i) ? "" : cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    // ------------------------------------------------------------------ package_name

    public void dumpPackageName() {
        // Called before insertPackageName refills the list, which would otherwise only append.
        clear(T_PACKAGE_NAME);
    }

    public void insertPackageName(String packageName) {
        ContentValues cv = new ContentValues();
        cv.put("package_name", packageName);
        db().insert(T_PACKAGE_NAME, null, cv);
    }

    public ArrayList<PackageName> getPackageName() {
        ArrayList<PackageName> list = new ArrayList<>();
        // No filter is applied, so every stored package name is returned in insert order.
        Cursor cursor = db().query(T_PACKAGE_NAME, new String[]{"package_name"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                PackageName p = new PackageName();
                p.setPackageName(cursor.getString(0));
                list.add(p);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // ------------------------------------------------------------------ products_sku, product_doctors

    public void dumpProductsSkuDoctors() {
        // Products and their doctor links are cleared together, so the two tables always come from
        // the same sync.
        clear(T_PRODUCTS_SKU);
        clear(T_PRODUCT_DOCTORS);
    }

    /**
     * skuId "0" is the row of the product itself; other rows are its SKUs.
     */
    public void insertProductsSku(String productId, String skuId, String name) {
        // product_id and sku_id are stored as text, and the readers compare sku_id with the text
        // '0'.
        ContentValues cv = new ContentValues();
        cv.put("product_id", productId);
        cv.put("sku_id", skuId);
        cv.put("name", name);
        db().insert(T_PRODUCTS_SKU, null, cv);
    }

    public void insertProductDoctors(String productId, String doctorId) {
        ContentValues cv = new ContentValues();
        cv.put("product_id", productId);
        cv.put("doctor_id", doctorId);
        db().insert(T_PRODUCT_DOCTORS, null, cv);
    }

    /**
     * SKU rows (sku_id other than "0") as [0] product_id, [1] sku_id, [2] name. An empty or "0"
     * doctor id gives every SKU; another id gives the SKUs of the products linked to that doctor
     * or to every doctor ("0").
     */
    public ArrayList<ArrayList<String>> getProductsSku(String doctorId) {
        Cursor cursor;
        // A null, empty or "0" doctor id all mean no doctor filter.
        if (doctorId == null || doctorId.equals("") || doctorId.equals("0")) {
            // Leaves out the product rows themselves (sku_id '0') and returns only SKUs, in insert
            // order.
            cursor = db().rawQuery("SELECT product_id, sku_id, name FROM " + T_PRODUCTS_SKU
                    + " WHERE sku_id<>'0' ORDER BY _id", null);
        } else {
            // With links (5,"17"), (8,"0") and (9,"21"), doctor "17" gets the SKUs of products 5
            // and 8: 5 is linked to it and 8 is linked to every doctor.
            cursor = db().rawQuery("SELECT product_id, sku_id, name FROM " + T_PRODUCTS_SKU
                    + " WHERE sku_id<>'0' AND product_id IN (SELECT product_id FROM " + T_PRODUCT_DOCTORS
                    + " WHERE doctor_id=? OR doctor_id='0') ORDER BY _id", new String[]{doctorId});
        }
        return rowsOf(cursor);
    }

    /**
     * Products linked to the doctor: [0] product id, [1] doctor id, [2] product name.
     */
    public ArrayList<ArrayList<String>> getProductDoctors(String doctorId) {
        // The product name comes from the product's own row (sku_id '0'). A linked product without
        // such a row gives no result, and a product linked twice to the doctor appears twice.
        Cursor cursor = db().rawQuery("SELECT pd.product_id, pd.doctor_id, ps.name FROM " + T_PRODUCT_DOCTORS
                + " pd JOIN " + T_PRODUCTS_SKU + " ps ON ps.product_id=pd.product_id AND ps.sku_id='0'"
                + " WHERE pd.doctor_id=? ORDER BY pd._id", new String[]{doctorId});
        return rowsOf(cursor);
    }

    /**
     * Shared row reader. It closes the cursor even when reading fails, turns NULL into "", and
     * reads every value as text, so INTEGER columns come back as strings such as "5".
     */
    private ArrayList<ArrayList<String>> rowsOf(Cursor cursor) {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ArrayList<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.isNull(i) ? "" : cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    // ------------------------------------------------------------------ competitor_product

    public void dumpCompetitorProduct() {
        // Cleared before each refill, because insertCompetitorProduct only appends.
        clear(T_COMPETITOR_PRODUCT);
    }

    public void insertCompetitorProduct(int id, int productId, String productName, String competitorCompanyName,
                                        String competitorProductSKUName) {
        // Both ids are bound as INTEGER columns. This class only writes these rows and never reads
        // them back.
        ContentValues cv = new ContentValues();
        cv.put("competitor_id", id);
        cv.put("product_id", productId);
        cv.put("product_name", productName);
        cv.put("competitor_company_name", competitorCompanyName);
        cv.put("competitor_product_sku_name", competitorProductSKUName);
        db().insert(T_COMPETITOR_PRODUCT, null, cv);
    }

    // ------------------------------------------------------------------ doctors_pharmacy

    public void dumpDoctorsPharmacy() {
        // Cleared before each refill, because insertDoctorsPharmacy only appends.
        clear(T_PHARMACY);
    }

    public void insertDoctorsPharmacy(int id, String pharmacyCode, String pharmacyName, String doctorId) {
        // pharmacy_id is the server id passed in. Rows are appended, so the same pharmacy stored
        // twice gives two rows.
        ContentValues cv = new ContentValues();
        cv.put("pharmacy_id", id);
        cv.put("pharmacy_code", pharmacyCode);
        cv.put("pharmacy_name", pharmacyName);
        cv.put("doctor_id", doctorId);
        db().insert(T_PHARMACY, null, cv);
    }

    // ------------------------------------------------------------------ doctor_sg_history

    /**
     * Samples ("S") or gifts ("G") a doctor has had in a month. Rows are appended; the tally of a
     * doctor, item, month and type is the sum of its rows. Doctors and items are matched by their
     * numeric code and id (the name arguments differ between screens and are only stored).
     */
    public void addDoctorSGHistory(int docCode, String docName, int month, int year, int qty, int itemId,
                                   String itemCode, String type) {
        // Every call adds a new row, even for a doctor, item, month and type already present. The
        // readers sum qty over those rows.
        ContentValues cv = new ContentValues();
        cv.put("doc_code", docCode);
        cv.put("doc_name", docName);
        cv.put("month", month);
        cv.put("year", year);
        cv.put("qty", qty);
        cv.put("item_id", itemId);
        cv.put("item_code", itemCode);
        cv.put("type", type);
        db().insert(T_SG_HISTORY, null, cv);
    }

    /**
     * Placeholders are bound in the order docCode, itemId, month, year, type, and every caller
     * builds its arguments in that order. Ints are bound as text and compared with INTEGER columns
     * through SQLite's type affinity.
     */
    private static final String SG_WHERE = "doc_code=? AND item_id=? AND month=? AND year=? AND type=?";

    /**
     * "" when the doctor has no row for the item in that month, else "qty~docCode~itemId~month~year~type"
     * where qty is the total given so far.
     */
    public String getQuantityForDoctor(int docCode, String docName, int itemId, String itemName, int month,
                                       int year, String type) {
        // With GROUP BY, no matching rows means no result row at all, where a bare SUM would
        // return one NULL row; that is how "" is reached. Rows with qty 0, 3 and 2 for doctor 12,
        // item 7 and type S give "5~12~7~<month>~<year>~S".
        Cursor cursor = db().rawQuery("SELECT SUM(qty) FROM " + T_SG_HISTORY + " WHERE " + SG_WHERE
                + " GROUP BY doc_code", new String[]{str(docCode), str(itemId), str(month), str(year), type});
        try {
            if (cursor.moveToFirst()) {
                // The name arguments are not used in the text. The doctor and item are identified
                // only by their numbers.
                return cursor.getInt(0) + "~" + docCode + "~" + itemId + "~" + month + "~" + year + "~" + type;
            }
        } finally {
            cursor.close();
        }
        return "";
    }

    /**
     * The starting row (qty 0) of a doctor's tally.
     */
    public void insertQuantityForDoctor(int docCode, String docName, int itemId, String itemName, int month,
                                        int year, String type) {
        // Adds a row with qty 0, so later reads return "0~..." instead of "".
        addDoctorSGHistory(docCode, docName, month, year, 0, itemId, itemName, type);
    }

    /**
     * Sets the doctor's total for the item and month to newQuantity (the difference goes to the
     * first row; a row is added when there is none).
     */
    public void updateQuantityForDoctor(int docCode, String docName, int itemId, String itemName, int month,
                                        int year, String type, int newQuantity) {
        String[] args = {str(docCode), str(itemId), str(month), str(year), type};
        // MIN(_id) picks the earliest row to carry the change, and SUM gives the current total.
        Cursor cursor = db().rawQuery("SELECT MIN(_id), SUM(qty) FROM " + T_SG_HISTORY + " WHERE " + SG_WHERE
                + " GROUP BY doc_code", args);
        try {
            if (cursor.moveToFirst()) {
                long firstId = cursor.getLong(0);
                // Rows holding 0 and 3 (total 3) with newQuantity 5 give a delta of 2, so the
                // first row becomes 2 and the total becomes 5. A lower target gives a negative
                // delta, which can make the first row negative while the total is still right.
                int delta = newQuantity - cursor.getInt(1);
                // The addition is done in SQL with bound arguments, so only the chosen row
                // changes.
                db().execSQL("UPDATE " + T_SG_HISTORY + " SET qty=qty+? WHERE _id=?",
                        new Object[]{delta, firstId});
                // Returns from inside try; the finally block still closes the cursor before the
                // method exits.
                return;
            }
        } finally {
            cursor.close();
        }
        // Reached only when no rows matched: one row is added holding the whole newQuantity.
        addDoctorSGHistory(docCode, docName, month, year, newQuantity, itemId, itemName, type);
    }

    // ------------------------------------------------------------------ qty

    /**
     * Stock of a sample ("S") or gift ("G") issued for a month: credit (issued plus opening) and
     * consumed (credit minus balance). Rows are appended; items are matched by id, not by name.
     */
    public void addQty(int skuId, String skuCode, int month, int year, int credit, int consumed, String recType) {
        // Appends. Several rows for one item and month are summed by the readers below.
        ContentValues cv = new ContentValues();
        cv.put("sku_id", skuId);
        cv.put("sku_code", skuCode);
        cv.put("month", month);
        cv.put("year", year);
        cv.put("credit", credit);
        cv.put("consumed", consumed);
        cv.put("rec_type", recType);
        db().insert(T_QTY, null, cv);
    }

    /**
     * Placeholders are bound in the order itemId, month, year, type by all three readers.
     */
    private static final String QTY_WHERE = "sku_id=? AND month=? AND year=? AND rec_type=?";

    /**
     * "" when the item was not issued that month, else "balance~credit~consumed" where balance
     * (credit minus consumed) is what is still in hand.
     */
    public String getQuantity(int itemId, String itemName, int month, int year, String type) {
        // Rows with credit 10 and consumed 2, and credit 5 and consumed 1, give "12~15~3". No
        // matching row gives "".
        Cursor cursor = db().rawQuery("SELECT SUM(credit)-SUM(consumed), SUM(credit), SUM(consumed) FROM " + T_QTY
                + " WHERE " + QTY_WHERE + " GROUP BY sku_id", new String[]{str(itemId), str(month), str(year), type});
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0) + "~" + cursor.getInt(1) + "~" + cursor.getInt(2);
            }
        } finally {
            cursor.close();
        }
        return "";
    }

    /**
     * Sets the balance in hand to newBalance by moving the difference into consumed (on the first
     * row of the item and month). Nothing happens when the item was not issued.
     */
    public void updateQuantity(int itemId, String itemName, int month, int year, String type, int newBalance) {
        // MIN(_id) is the row that takes the change. The second column is the balance now in hand.
        Cursor cursor = db().rawQuery("SELECT MIN(_id), SUM(credit)-SUM(consumed) FROM " + T_QTY + " WHERE "
                + QTY_WHERE + " GROUP BY sku_id", new String[]{str(itemId), str(month), str(year), type});
        try {
            if (cursor.moveToFirst()) {
                long firstId = cursor.getLong(0);
                // A balance of 12 and a newBalance of 9 give a delta of 3, added to consumed on
                // the first row, which leaves a balance of 9. A higher newBalance gives a negative
                // delta and lowers consumed.
                int delta = cursor.getInt(1) - newBalance;
                db().execSQL("UPDATE " + T_QTY + " SET consumed=consumed+? WHERE _id=?",
                        new Object[]{delta, firstId});
            }
        } finally {
            // The cursor is closed whether or not a row matched. With no match nothing is written.
            cursor.close();
        }
    }

    /**
     * At most one row for the item and month: [0] first row id, [1] sku id, [2] sku code, [3] month,
     * [4] year, [5] provided (consumed), [6] balance, [7] credit, [8] type.
     */
    public ArrayList<ArrayList<String>> getSampleQuantity(int itemId, String itemName, int month, int year,
                                                          String type) {
        // All rows share sku_id, month, year and rec_type because of the WHERE clause, so grouping
        // gives at most one row. sku_code comes from one of the grouped rows. Every value comes
        // back as text through rowsOf.
        Cursor cursor = db().rawQuery("SELECT MIN(_id), sku_id, sku_code, month, year, SUM(consumed),"
                + " SUM(credit)-SUM(consumed), SUM(credit), rec_type FROM " + T_QTY + " WHERE " + QTY_WHERE
                + " GROUP BY sku_id", new String[]{str(itemId), str(month), str(year), type});
        return rowsOf(cursor);
    }

    // ------------------------------------------------------------------ video_files, pdf_files

    public void dumpvideoFiles() {
        // Cleared before a full refill of the video list. insertVideoFiles also replaces single
        // rows by id.
        clear(T_VIDEO_FILES);
    }

    public void insertVideoFiles(int id, String fileName, String description, String filePath, String localPath,
                                 int duration, String startDate, String endDate) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("file_name", fileName);
        cv.put("description", description);
        cv.put("file_path", filePath);
        cv.put("local_path", localPath);
        cv.put("duration", duration);
        cv.put("start_date", startDate);
        cv.put("end_date", endDate);
        // CONFLICT_REPLACE deletes any row with the same id and inserts this one, so every column,
        // local_path included, takes the new values.
        db().insertWithOnConflict(T_VIDEO_FILES, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void dumpPdfFiles() {
        // Clears the list, including local paths recorded for files already downloaded.
        clear(T_PDF_FILES);
    }

    /**
     * Rows of [0] id, [1] file name, [2] description, [3] file path, [4] local path ("" until
     * downloaded), [5] number of pages, [6] start date, [7] end date.
     */
    public ArrayList<ArrayList<String>> getPdfFiles() {
        // Ordered by server id, not by insert order.
        return rowsOf(db().query(T_PDF_FILES, new String[]{"id", "file_name", "description", "file_path", "local_path",
                "num_of_pages", "start_date", "end_date"}, null, null, null, null, "id"));
    }

    /**
     * Rows as getPdfFiles, with [5] the duration.
     */
    public ArrayList<ArrayList<String>> getVideoFiles() {
        // Ordered by server id, the same as the PDF list.
        return rowsOf(db().query(T_VIDEO_FILES, new String[]{"id", "file_name", "description", "file_path", "local_path",
                "duration", "start_date", "end_date"}, null, null, null, null, "id"));
    }

    public ArrayList<ArrayList<String>> getSurveyForms() {
        // Rows of [0] form_id and [1] form_name in insert order.
        return rowsOf(db().query(T_SURVEY_FORM, new String[]{"form_id", "form_name"}, null, null, null, null, "_id"));
    }

    public List<SurveyQuestion> getSurveyQuestions(String formId) {
        List<SurveyQuestion> list = new ArrayList<>();
        // Rows come from rowsOf, so NULL columns reach the SurveyQuestion setters as "".
        for (ArrayList<String> r : rowsOf(db().query(T_SURVEY_QUESTION, new String[]{"m_form_id", "question_id",
                "question", "answer"}, "m_form_id=?", new String[]{formId}, null, null, "_id"))) {
            SurveyQuestion q = new SurveyQuestion();
            q.setMFormId(r.get(0));
            q.setQuestionId(r.get(1));
            q.setQuestion(r.get(2));
            q.setAnswer(r.get(3));
            list.add(q);
        }
        return list;
    }

    /**
     * Stores the answer of a survey question, replacing an earlier answer of the same question.
     */
    public void insertSurveyCalExe(String formId, String questionId, String answerId, String answer) {
        // Delete and insert are not in one transaction. The new answer gets a new _id, so it moves
        // to the end of the order used by getSavedSurvey and getSurveyCalExe.
        db().delete(T_SURVEY_CAL_EXE, "form_id=? AND question_id=?", new String[]{formId, questionId});
        ContentValues cv = new ContentValues();
        cv.put("form_id", formId);
        cv.put("question_id", questionId);
        cv.put("answer_id", answerId);
        cv.put("answer", answer);
        db().insert(T_SURVEY_CAL_EXE, null, cv);
    }

    /**
     * The saved survey answers as rows of [0] form name, [1] question, [2] answer.
     */
    public ArrayList<ArrayList<String>> getSavedSurvey() {
        // LEFT JOIN keeps answers whose form or question is no longer in the master tables; their
        // name or question comes back "". A question stored twice with the same ids would repeat
        // the answer.
        return rowsOf(db().rawQuery("SELECT f.form_name, q.question, e.answer FROM " + T_SURVEY_CAL_EXE + " e"
                + " LEFT JOIN " + T_SURVEY_FORM + " f ON f.form_id=e.form_id"
                + " LEFT JOIN " + T_SURVEY_QUESTION + " q ON q.m_form_id=e.form_id AND q.question_id=e.question_id"
                + " ORDER BY e._id", null));
    }

    /**
     * Insert or replace by id (the downloader stores the same id again with its local path).
     */
    public void insertPdfFiles(int id, String fileName, String description, String filePath, String localPath,
                               int numOfPages, String startDate, String endDate) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("file_name", fileName);
        cv.put("description", description);
        cv.put("file_path", filePath);
        cv.put("local_path", localPath);
        cv.put("num_of_pages", numOfPages);
        cv.put("start_date", startDate);
        cv.put("end_date", endDate);
        // Same replace-by-id rule as insertVideoFiles, so storing a file again with its local path
        // overwrites the earlier row.
        db().insertWithOnConflict(T_PDF_FILES, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ------------------------------------------------------------------ survey_form, survey_question

    public void dumpSurveyForm() {
        // Cleared before insertSurveyForm refills the forms, since inserts only append.
        clear(T_SURVEY_FORM);
    }

    public void insertSurveyForm(SurveyForm form) {
        ContentValues cv = new ContentValues();
        cv.put("form_id", form.getId());
        cv.put("form_name", form.getFormName());
        cv.put("no_of_questions", form.getNoOfQuestions());
        cv.put("start_date", form.getStartDate());
        cv.put("end_date", form.getEndDate());
        // Appends. form_id is not unique, so inserting the same form twice gives two rows in
        // getSurveyForms.
        db().insert(T_SURVEY_FORM, null, cv);
    }

    public void dumpSurveyQuestion() {
        // Cleared before insertSurveyQuestion refills the questions.
        clear(T_SURVEY_QUESTION);
    }

    public void insertSurveyQuestion(SurveyQuestion question) {
        ContentValues cv = new ContentValues();
        cv.put("m_form_id", question.getMFormId());
        cv.put("question_id", question.getQuestionId());
        cv.put("question", question.getQuestion());
        cv.put("answer", question.getAnswer());
        // Questions are linked to their form by m_form_id, the field getSurveyQuestions filters
        // on.
        db().insert(T_SURVEY_QUESTION, null, cv);
    }

    // ------------------------------------------------------------------ call_reason, call_remarks

    public void dumpinsertCallReason() {
        // Cleared before insertCallReason refills the reasons.
        clear(T_CALL_REASON);
    }

    public void insertCallReason(String reasonId, String reason) {
        ContentValues cv = new ContentValues();
        cv.put("reason_id", reasonId);
        cv.put("reason", reason);
        db().insert(T_CALL_REASON, null, cv);
    }

    public List<CallReasonModel> getCallReason() {
        List<CallReasonModel> list = new ArrayList<>();
        // Every reason in insert order, mapped onto CallReasonModel.
        Cursor cursor = db().query(T_CALL_REASON, new String[]{"reason_id", "reason"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                CallReasonModel m = new CallReasonModel();
                m.setReasonId(cursor.getString(0));
                m.setReasonName(cursor.getString(1));
                list.add(m);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void dumpCallRemarks() {
        // Cleared before insertCallRemarksData refills the remarks.
        clear(T_CALL_REMARKS);
    }

    public void insertCallRemarksData(CallRemarksModel remark) {
        ContentValues cv = new ContentValues();
        cv.put("remark_id", remark.getRemarkId());
        cv.put("remark_name", remark.getRemarkName());
        cv.put("remark_descrip", remark.getRemarkDescrip());
        cv.put("start_date", remark.getStartDate());
        cv.put("end_date", remark.getEndDate());
        cv.put("system", remark.getSystem());
        db().insert(T_CALL_REMARKS, null, cv);
    }

    public List<CallRemarksModel> getCallRemarkData() {
        List<CallRemarksModel> list = new ArrayList<>();
        // All six columns are read back in the order they were written by insertCallRemarksData.
        Cursor cursor = db().query(T_CALL_REMARKS, new String[]{"remark_id", "remark_name", "remark_descrip",
                "start_date", "end_date", "system"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                CallRemarksModel m = new CallRemarksModel();
                m.setRemarkId(cursor.getString(0));
                m.setRemarkName(cursor.getString(1));
                m.setRemarkDescrip(cursor.getString(2));
                m.setStartDate(cursor.getString(3));
                m.setEndDate(cursor.getString(4));
                m.setSystem(cursor.getString(5));
                list.add(m);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // ------------------------------------------------------------------ id/name lists of the new-doctor form

    private void insertIdName(String table, String idColumn, String nameColumn, String id, String name) {
        // The table and column names come from the callers' constants. Only the values are bound.
        ContentValues cv = new ContentValues();
        cv.put(idColumn, id);
        cv.put(nameColumn, name);
        db().insert(table, null, cv);
    }

    public void dumpCities() {
        // Each id/name list of the new-doctor form has a dump method here that empties it before
        // its insert method refills it.
        clear(T_CITIES);
    }

    public void insertCities(String id, String city) {
        insertIdName(T_CITIES, "city_id", "city", id, city);
    }

    public void dumpDocQualification() {
        clear(T_QUALIFICATION);
    }

    public void insertDocQualification(String id, String name) {
        insertIdName(T_QUALIFICATION, "qualification_id", "qualification_name", id, name);
    }

    public void dumpDocDesignation() {
        clear(T_DESIGNATION);
    }

    public void insertDocDesignation(String id, String name) {
        insertIdName(T_DESIGNATION, "designation_id", "designation_name", id, name);
    }

    public void dumpDocSpeciality() {
        clear(T_SPECIALITY);
    }

    /**
     * Speciality also keeps a code, so it does not use insertIdName. getNewDocNames joins on
     * speciality_id.
     */
    public void insertDocSpeciality(String id, String code, String name) {
        ContentValues cv = new ContentValues();
        cv.put("speciality_id", id);
        cv.put("speciality_code", code);
        cv.put("speciality_name", name);
        db().insert(T_SPECIALITY, null, cv);
    }

    public void dumpDocClasses() {
        clear(T_CLASSES);
    }

    public void insertDocClasses(String id, String name) {
        insertIdName(T_CLASSES, "class_id", "class_name", id, name);
    }

    public void dumpCustomerTypes() {
        clear(T_CUSTOMER_TYPES);
    }

    public void InsertCustomerTypes(String id, String type) {
        insertIdName(T_CUSTOMER_TYPES, "customer_type_id", "customer_type", id, type);
    }

    // ------------------------------------------------------------------ activities

    public void dumpActivities() {
        // Cleared before insertActivities refills the activity list.
        clear(T_ACTIVITIES);
    }

    public void insertActivities(String id, String name, String conditionId) {
        ContentValues cv = new ContentValues();
        cv.put("activity_id", id);
        cv.put("activity_name", name);
        cv.put("condition_id", conditionId);
        db().insert(T_ACTIVITIES, null, cv);
    }

    public ArrayList<CallActivities> getActivities() {
        ArrayList<CallActivities> list = new ArrayList<>();
        // Every activity in insert order, with the condition id next to it.
        Cursor cursor = db().query(T_ACTIVITIES, new String[]{"activity_id", "activity_name", "condition_id"},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                CallActivities a = new CallActivities();
                a.setActivitesId(cursor.getString(0));
                a.setActivitesName(cursor.getString(1));
                a.setConditionId(cursor.getString(2));
                list.add(a);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // ------------------------------------------------------------------ calls

    private ContentValues callValues(CallJsonToSend call) {
        // issend is kept in its own column, where the filters and MarkErrorCalls read it, and also
        // inside the JSON.
        ContentValues cv = new ContentValues();
        cv.put("empid", call.getEmployeeId());
        cv.put("docname", call.get_Docname());
        cv.put("is_planned", call.getIsPlanned());
        cv.put("call_date", call.getDate());
        cv.put("issend", call.get_issend());
        // The whole object is serialised, so the values stored as columns are also inside
        // call_json.
        cv.put("call_json", new Gson().toJson(call));
        return cv;
    }

    /**
     * Stores the whole call (as Gson JSON) with its send state.
     */
    public void addCallWithObject(CallJsonToSend call) {
        // Appends. The new _id becomes the entry id that callsOf sets on the object when it reads
        // the call back.
        db().insert(T_CALLS, null, callValues(call));
    }

    public void updateCallWithObject(CallJsonToSend call, int entryid) {
        // entryid is the _id that callsOf set. An id with no row updates nothing.
        db().update(T_CALLS, callValues(call), "_id=?", new String[]{str(entryid)});
    }

    public void deleteCall(String id) {
        // id is the row's _id as text.
        db().delete(T_CALLS, "_id=?", new String[]{id});
    }

    /**
     * Expects the columns _id, call_json and issend, in that order, as both callers request.
     */
    private List<CallJsonToSend> callsOf(Cursor cursor) {
        List<CallJsonToSend> list = new ArrayList<>();
        Gson gson = new Gson();
        try {
            while (cursor.moveToNext()) {
                // A row whose JSON parses to null is skipped.
                CallJsonToSend call = gson.fromJson(cursor.getString(1), CallJsonToSend.class);
                if (call == null) {
                    continue;
                }
                // The row id and the issend column override what the JSON holds, so status changes
                // made in the column, such as "Error", are what callers see.
                call.setEntryid(cursor.getInt(0));
                call.set_issend(cursor.getString(2));
                list.add(call);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The stored calls of the employee (all calls when empid is null), oldest first.
     */
    public List<CallJsonToSend> getAllCallsObjectForCache(String empid) {
        String[] columns = {"_id", "call_json", "issend"};
        Cursor cursor;
        // A null empid leaves out the filter, so every employee's calls are returned.
        if (empid == null) {
            cursor = db().query(T_CALLS, columns, null, null, null, null, "_id");
        } else {
            cursor = db().query(T_CALLS, columns, "empid=?", new String[]{empid}, null, null, "_id");
        }
        return callsOf(cursor);
    }

    /**
     * The calls still waiting for upload (issend "UnExecuted").
     */
    public List<CallJsonToSend> getOnlyNotExecuteCallsBmcService() {
        // Exact match on "UnExecuted", so calls marked "Error" or any other status are left out.
        Cursor cursor = db().query(T_CALLS, new String[]{"_id", "call_json", "issend"},
                "issend=?", new String[]{"UnExecuted"}, null, null, "_id");
        return callsOf(cursor);
    }

    /**
     * Given the true (network) time, marks as "Error" the unsent calls whose call date is later
     * than that day (made with a device clock set ahead). Returns how many were marked; 0 when the
     * time text cannot be read.
     */
    public int MarkErrorCalls(String utcDatetime) {
        Date trueDay = null;
        // The patterns are tried in order without leniency. A day above 12 in first place fails
        // MM/dd/yyyy and falls to dd/MM/yyyy. When both readings are valid, the MM/dd reading
        // wins.
        String[] patterns = {"yyyy-MM-dd", "MM/dd/yyyy", "dd/MM/yyyy"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
                f.setLenient(false);
                // Only the text before the first space is parsed, so any time part is ignored and
                // trueDay is midnight of that day.
                trueDay = f.parse(utcDatetime.trim().split(" ")[0]);
                // Stops at the first pattern that parses. A failure raises ParseException and
                // moves on to the next pattern.
                break;
            } catch (ParseException ignored) {
            }
        }
        if (trueDay == null) {
            // No pattern matched, so no call is touched.
            return 0;
        }
        int marked = 0;
        // Call dates are read as month/day/year, as stored in call_date.
        SimpleDateFormat callDateFormat = new SimpleDateFormat("M/d/yyyy", Locale.US);
        // Only unsent calls are checked, so a call already sent is never marked.
        Cursor cursor = db().query(T_CALLS, new String[]{"_id", "call_date"}, "issend=?",
                new String[]{"UnExecuted"}, null, null, "_id");
        // Ids are collected first, and the updates run after the cursor is closed.
        List<String> ids = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                try {
                    Date callDay = callDateFormat.parse(cursor.getString(1));
                    // Both days are at midnight, so a call on the true day is not later and stays
                    // unsent, while a call one day ahead is marked.
                    if (callDay != null && callDay.after(trueDay)) {
                        ids.add(cursor.getString(0));
                    }
                } catch (Exception ignored) {
                }
            }
        } finally {
            cursor.close();
        }
        for (String id : ids) {
            ContentValues cv = new ContentValues();
            cv.put("issend", "Error");
            // update returns the number of rows changed (0 or 1 here), and the sum is the count
            // returned.
            marked += db().update(T_CALLS, cv, "_id=?", new String[]{id});
        }
        return marked;
    }

    // ------------------------------------------------------------------ attendance

    public void addAtt(Att_Model att) {
        // Appends. The new row id is not returned; it is read back later through getAllAtt.
        db().insert(T_ATTENDANCE, null, attValues(att));
    }

    /**
     * Used by both insert and update, so an update overwrites every column, status included.
     */
    private ContentValues attValues(Att_Model att) {
        ContentValues cv = new ContentValues();
        cv.put("empid", att.empid);
        cv.put("type", att.type);
        cv.put("typeid", att.typeid);
        cv.put("st", att.st);
        cv.put("status", att.status);
        cv.put("lat", att.lat);
        cv.put("lng", att.lng);
        cv.put("description", att.description);
        return cv;
    }

    /**
     * Every attendance record, in id order, with id filled.
     */
    public List<Att_Model> getAllAtt() {
        List<Att_Model> list = new ArrayList<>();
        // No filter is applied, so records of every employee are returned.
        Cursor cursor = db().query(T_ATTENDANCE, new String[]{"id", "empid", "type", "typeid", "st", "status",
                "lat", "lng", "description"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                Att_Model m = new Att_Model(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8));
                // Filling id lets callers pass String.valueOf(m.id) to updateAtt.
                m.id = cursor.getInt(0);
                list.add(m);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void updateAtt(Att_Model att, String id) {
        // Matches on the "id" key column. An id with no row changes nothing.
        db().update(T_ATTENDANCE, attValues(att), "id=?", new String[]{id});
    }

    // ------------------------------------------------------------------ day_view_cache

    public void deleteCacheData(String date, String empid) {
        // Clears one employee's cache for one date before it is rebuilt.
        db().delete(T_DAY_VIEW_CACHE, "date=? AND empid=?", new String[]{date, empid});
    }

    /**
     * Appends, so storing the same plan again without deleteCacheData gives duplicate rows.
     */
    public void insertCacheData(String date, String empid, Dv_Model m) {
        ContentValues cv = new ContentValues();
        cv.put("date", date);
        cv.put("empid", empid);
        cv.put("docode", m.getdocode());
        cv.put("docname", m.getdocname());
        cv.put("docid", m.getdocid());
        cv.put("spec", m.getspec());
        cv.put("doc_class", m.getclass());
        cv.put("planid", m.getplanid());
        cv.put("st", m.getst());
        cv.put("et", m.getet());
        cv.put("type", m.getType());
        cv.put("description", m.getdesc());
        cv.put("calltype", m.getcalltype());
        cv.put("p1", m.getp1());
        cv.put("p2", m.getp2());
        cv.put("p3", m.getp3());
        cv.put("p4", m.getp4());
        db().insert(T_DAY_VIEW_CACHE, null, cv);
    }

    public ArrayList<Dv_Model> getCacheData(String date) {
        ArrayList<Dv_Model> list = new ArrayList<>();
        // Filters on date alone, so rows cached for any empid on that date are returned.
        Cursor cursor = db().query(T_DAY_VIEW_CACHE, new String[]{"docode", "docname", "docid", "spec", "doc_class",
                        "planid", "st", "et", "type", "description", "calltype", "p1", "p2", "p3", "p4"},
                "date=?", new String[]{date}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                Dv_Model m = new Dv_Model();
                // Each setter takes the column of the same position in the query above. Changing
                // the column list means changing these indexes too.
                m.setdocode(cursor.getString(0));
                m.setdocname(cursor.getString(1));
                m.setdocid(cursor.getString(2));
                m.setspec(cursor.getString(3));
                m.setclass(cursor.getString(4));
                m.setplanid(cursor.getString(5));
                m.setst(cursor.getString(6));
                m.setet(cursor.getString(7));
                m.setType(cursor.getString(8));
                m.setdesc(cursor.getString(9));
                m.setcalltype(cursor.getString(10));
                m.setp1(cursor.getString(11));
                m.setp2(cursor.getString(12));
                m.setp3(cursor.getString(13));
                m.setp4(cursor.getString(14));
                list.add(m);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Marks the cached plan with this planner id on that date as executed. An unplanned call
     * passes "No", which matches no plan.
     */
    public void updateCacheData(String date, String plannerId) {
        ContentValues cv = new ContentValues();
        cv.put("type", "Executed");
        // Sets type to "Executed" on every cached row of that date with this planid.
        db().update(T_DAY_VIEW_CACHE, cv, "date=? AND planid=?", new String[]{date, plannerId});
    }

    // ------------------------------------------------------------------ doctor_for_today

    public void insertDoctorForToday(String empid, int docCode, int day, int month, int year) {
        ContentValues cv = new ContentValues();
        cv.put("empid", empid);
        cv.put("doc_code", docCode);
        cv.put("day", day);
        cv.put("month", month);
        cv.put("year", year);
        // Appends. Calling it twice for the same doctor and day gives two rows;
        // checkDoctorForToday only tests whether one exists.
        db().insert(T_DOCTOR_FOR_TODAY, null, cv);
    }

    /**
     * "" when no call with the doctor is stored for that day, else the doctor code.
     */
    public String checkDoctorForToday(String empid, int docCode, int day, int month, int year) {
        // The final "1" is the LIMIT. Any matching row is enough.
        Cursor cursor = db().query(T_DOCTOR_FOR_TODAY, new String[]{"doc_code"},
                "empid=? AND doc_code=? AND day=? AND month=? AND year=?",
                new String[]{empid, str(docCode), str(day), str(month), str(year)}, null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                // Returns the stored code as text, for example "1234".
                return cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        return "";
    }

    // ------------------------------------------------------------------ manager_call_today, management_calls

    public void insertManagerCallForToday(int empId, int day, int month, int year, int activityId, int conditionId) {
        ContentValues cv = new ContentValues();
        cv.put("emp_id", empId);
        cv.put("day", day);
        cv.put("month", month);
        cv.put("year", year);
        cv.put("activity_id", activityId);
        cv.put("condition_id", conditionId);
        // Appends one row per executed manager activity for the day.
        db().insert(T_MANAGER_CALL_TODAY, null, cv);
    }

    public ArrayList<ManagerCallExeCheckModel> checkManagerCallForToday(int empId, int day, int month, int year) {
        ArrayList<ManagerCallExeCheckModel> list = new ArrayList<>();
        // All of the employee's activity and condition ids for that day, in insert order.
        Cursor cursor = db().query(T_MANAGER_CALL_TODAY, new String[]{"activity_id", "condition_id"},
                "emp_id=? AND day=? AND month=? AND year=?", new String[]{str(empId), str(day), str(month), str(year)},
                null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // The employee and date come from the arguments, and the activity and condition
                // ids from the row.
                list.add(new ManagerCallExeCheckModel(empId, day, month, year, cursor.getInt(0), cursor.getInt(1)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Keeps a copy of an uploaded manager activity (as Gson JSON).
     */
    public void insertManagementCallByEmpId(ContactPointDataObject obj) {
        ContentValues cv = new ContentValues();
        cv.put("activity_id", obj.getActivityId());
        // The whole object is stored as JSON next to its activity id.
        cv.put("data_json", new Gson().toJson(obj));
        db().insert(T_MANAGEMENT_CALLS, null, cv);
    }

    // ------------------------------------------------------------------ dummy_img

    /**
     * Queues a photo taken during a call; the two flags start as "No" and "false".
     */
    public void insertDummyImg(String empid, String path, String syncStatus, String isUploaded) {
        ContentValues cv = new ContentValues();
        cv.put("empid", empid);
        cv.put("path", path);
        cv.put("sync_status", syncStatus);
        cv.put("is_uploaded", isUploaded);
        // Appends. The flags are stored as the strings passed in, and getDummyImgNotUploaded
        // filters on the text "false".
        db().insert(T_DUMMY_IMG, null, cv);
    }

    /**
     * The employee's photos not uploaded yet (is_uploaded "false"), oldest first, each as [_id, path].
     */
    public ArrayList<ArrayList<String>> getDummyImgNotUploaded(String empid) {
        // The value "false" is compared as text, so it must match exactly what insertDummyImg
        // stored.
        return rowsOf(db().query(T_DUMMY_IMG, new String[]{"_id", "path"}, "empid=? AND is_uploaded=?",
                new String[]{empid, "false"}, null, null, "_id"));
    }

    /**
     * Marks the photo as sent: sync_status "Yes", is_uploaded "true".
     */
    public void updateDummyImgUploaded(String id) {
        ContentValues cv = new ContentValues();
        cv.put("sync_status", "Yes");
        cv.put("is_uploaded", "true");
        // id is the _id text returned in row[0] by getDummyImgNotUploaded.
        db().update(T_DUMMY_IMG, cv, "_id=?", new String[]{id});
    }

    // ------------------------------------------------------------------ e-detailing records of the current call

    public void dumpEdetailPdfFiles() {
        // The e-detailing record tables hold only the current call, so these dump methods empty
        // them between calls.
        clear(T_EDETAIL_PDF_FILES);
    }

    public void dumpPdfFilesRecord() {
        clear(T_PDF_FILES_RECORD);
    }

    public void dumpVideoFilesRecord() {
        clear(T_VIDEO_FILES_RECORD);
    }

    /**
     * The PDFs shown during the current call; an empty (or null) file id gives all of them.
     */
    public ArrayList<PdfEDetailFileRecord> getPdfFilesRecord(String fileId) {
        ArrayList<PdfEDetailFileRecord> list = new ArrayList<>();
        String[] columns = {"file_id", "file_name", "start_time", "end_time"};
        Cursor cursor;
        // A null or empty fileId means no filter.
        if (fileId == null || fileId.equals("")) {
            cursor = db().query(T_PDF_FILES_RECORD, columns, null, null, null, null, "_id");
        } else {
            cursor = db().query(T_PDF_FILES_RECORD, columns, "file_id=?", new String[]{fileId}, null, null, "_id");
        }
        try {
            while (cursor.moveToNext()) {
                list.add(new PdfEDetailFileRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public ArrayList<VideoEDetailFileRecordModel> getVideoFilesRecord() {
        ArrayList<VideoEDetailFileRecordModel> list = new ArrayList<>();
        // All video records of the current call, in insert order.
        Cursor cursor = db().query(T_VIDEO_FILES_RECORD, new String[]{"file_id", "file_name", "start_time", "end_time"},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                list.add(new VideoEDetailFileRecordModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Records a PDF shown during the current call (read back by getPdfFilesRecord).
     */
    public void insertPdfFilesRecord(String fileId, String fileName, String startTime, String endTime) {
        ContentValues cv = new ContentValues();
        cv.put("file_id", fileId);
        cv.put("file_name", fileName);
        cv.put("start_time", startTime);
        cv.put("end_time", endTime);
        // Appends, so showing the same PDF twice gives two records.
        db().insert(T_PDF_FILES_RECORD, null, cv);
    }

    /**
     * Records a video shown during the current call (read back by getVideoFilesRecord).
     */
    public void insertVideoFilesRecord(String fileId, String fileName, String startTime, String endTime) {
        ContentValues cv = new ContentValues();
        cv.put("file_id", fileId);
        cv.put("file_name", fileName);
        cv.put("start_time", startTime);
        cv.put("end_time", endTime);
        // Appends, so showing the same video twice gives two records.
        db().insert(T_VIDEO_FILES_RECORD, null, cv);
    }

    // ------------------------------------------------------------------ new_doc

    public List<DocNew> getNewDoc() {
        List<DocNew> list = new ArrayList<>();
        // Every stored new doctor in insert order, for every employee.
        Cursor cursor = db().query(T_NEW_DOC, new String[]{"_id", "empid", "doc_name", "speciality_id",
                "qualification_id", "designation_id", "class_id", "city_id", "customer_type_id", "address",
                "mobile"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // _id is read as an int, and the other columns are passed in query order to the
                // DocNew constructor.
                list.add(new DocNew(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getString(9), cursor.getString(10)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void insertNewDoc(String empid, String docName, String specialityId, String qualificationId,
                             String designationId, String classId, String cityId, String customerTypeId,
                             String address, String mobile) {
        ContentValues cv = new ContentValues();
        cv.put("empid", empid);
        cv.put("doc_name", docName);
        cv.put("speciality_id", specialityId);
        cv.put("qualification_id", qualificationId);
        cv.put("designation_id", designationId);
        cv.put("class_id", classId);
        cv.put("city_id", cityId);
        cv.put("customer_type_id", customerTypeId);
        cv.put("address", address);
        cv.put("mobile", mobile);
        // Appends. dumpNewDoc empties the table as a whole.
        db().insert(T_NEW_DOC, null, cv);
    }

    /**
     * The stored new doctors as rows of [0] name, [1] address, [2] mobile, [3] speciality name.
     */
    public ArrayList<ArrayList<String>> getNewDocNames() {
        // LEFT JOIN keeps doctors whose speciality id has no match, and rowsOf then gives "" as
        // their speciality name.
        return rowsOf(db().rawQuery("SELECT n.doc_name, n.address, n.mobile, s.speciality_name FROM " + T_NEW_DOC
                + " n LEFT JOIN " + T_SPECIALITY + " s ON s.speciality_id=n.speciality_id ORDER BY n._id", null));
    }

    /**
     * The synced lists of the new-doctor form, each as rows of [0] id, [1] name.
     */
    public ArrayList<ArrayList<String>> getDocSpeciality() {
        // Each of these lists is returned as [id, name] rows in insert order.
        return rowsOf(db().query(T_SPECIALITY, new String[]{"speciality_id", "speciality_name"}, null, null, null, null, "_id"));
    }

    public ArrayList<ArrayList<String>> getDocQualification() {
        return rowsOf(db().query(T_QUALIFICATION, new String[]{"qualification_id", "qualification_name"}, null, null, null, null, "_id"));
    }

    public ArrayList<ArrayList<String>> getDocDesignation() {
        return rowsOf(db().query(T_DESIGNATION, new String[]{"designation_id", "designation_name"}, null, null, null, null, "_id"));
    }

    public ArrayList<ArrayList<String>> getDocClasses() {
        return rowsOf(db().query(T_CLASSES, new String[]{"class_id", "class_name"}, null, null, null, null, "_id"));
    }

    public ArrayList<ArrayList<String>> getCities() {
        return rowsOf(db().query(T_CITIES, new String[]{"city_id", "city"}, null, null, null, null, "_id"));
    }

    public ArrayList<ArrayList<String>> getCustomerTypes() {
        return rowsOf(db().query(T_CUSTOMER_TYPES, new String[]{"customer_type_id", "customer_type"}, null, null, null, null, "_id"));
    }

    /**
     * Stores a doctor location reset and returns its row id.
     */
    public int insertDocLocReset(SavedDocLocReset_Model m) {
        ContentValues cv = new ContentValues();
        cv.put("empid", m.empid);
        cv.put("doc_id", m.docId);
        cv.put("doctorname", m.doctorname);
        cv.put("address", m.address);
        cv.put("date", m.date);
        cv.put("lat", m.lat);
        cv.put("lng", m.lng);
        cv.put("note", m.Note);
        cv.put("status", m.Status);
        cv.put("visit_shift", m.visitShift);
        // SQLiteDatabase.insert returns the new row id as a long, or -1 when the insert fails, and
        // it is narrowed to int here.
        return (int) db().insert(T_DOC_LOC_RESET, null, cv);
    }

    public List<SavedDocLocReset_Model> getDocLocReset(String empid) {
        List<SavedDocLocReset_Model> list = new ArrayList<>();
        // Rows of one employee in insert order. Every value arrives as text from rowsOf.
        for (ArrayList<String> r : rowsOf(db().query(T_DOC_LOC_RESET, new String[]{"_id", "empid", "doc_id",
                "doctorname", "address", "date", "lat", "lng", "note", "status", "visit_shift"}, "empid=?",
                new String[]{String.valueOf(empid)}, null, null, "_id"))) {
            // _id comes back from rowsOf as text and is parsed back into an int.
            list.add(new SavedDocLocReset_Model(Integer.parseInt(r.get(0)), r.get(1), r.get(2), r.get(3), r.get(4),
                    r.get(5), r.get(6), r.get(7), r.get(8), r.get(9), r.get(10)));
        }
        return list;
    }

    public void updateDocLocResetStatus(int id, String status) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        // id is the value insertDocLocReset returned. Only the status column changes.
        db().update(T_DOC_LOC_RESET, cv, "_id=?", new String[]{str(id)});
    }

    public void dumpNewDoc() {
        // Removes every stored new doctor, whatever the employee.
        clear(T_NEW_DOC);
    }

    // ------------------------------------------------------------------ survey_cal_exe

    public List<SurveyDataSendingJson> getSurveyCalExe() {
        List<SurveyDataSendingJson> list = new ArrayList<>();
        // Every stored answer in _id order. An answer replaced by insertSurveyCalExe therefore
        // comes last.
        Cursor cursor = db().query(T_SURVEY_CAL_EXE, new String[]{"form_id", "question_id", "answer_id", "answer"},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                list.add(new SurveyDataSendingJson(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The downloaded e-detailing files (those with a local path): [0] "pdf" or "video", [1] id,
     * [2] file name, [3] description, [4] local path; PDFs first.
     */
    public ArrayList<ArrayList<String>> getDownloadedEdetailFiles() {
        // The comparison with '' also leaves out NULL paths, because NULL<>'' is not true. ORDER
        // BY 1, 2 sorts 'pdf' before 'video' and then by id.
        return rowsOf(db().rawQuery("SELECT 'pdf', id, file_name, description, local_path FROM " + T_PDF_FILES
                + " WHERE local_path<>'' UNION ALL SELECT 'video', id, file_name, description, local_path FROM "
                + T_VIDEO_FILES + " WHERE local_path<>'' ORDER BY 1, 2", null));
    }

    public void delSurveyCalExe() {
        // Removes every saved survey answer.
        clear(T_SURVEY_CAL_EXE);
    }
}
