// Stand-in for the company server the app talks to: the login and attendance SOAP services, the
// daily master-data bundle, the day plans, the doctors of a month, the call, contact-point,
// doctor-location-reset and call-photo uploads and the e-detailing files. Every reply is built
// from stubs/server/data.json (or the file
// named by the system property stubserver.data) for the asking employee and date; uploads are kept
// in memory, checked and answered item by item.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {

    static final String BASE = "/MobileService/";
    static final String LOGIN_ACTION = "http://www.pharmacrm.com.pk/AllowLoginForPlanWithExtraDetails_versionCheck";
    static final String ATTENDANCE_ACTION = "http://tempuri.org/setAttendance";
    /** Contact-point activity id of a leave (ManagerCallExeActivity tests the same id). */
    static final String LEAVE_ACTIVITY = "7";
    static final String CALL_SAVED = "CallSaved";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String JSON = "application/json; charset=utf-8";
    static final String XML = "text/xml; charset=utf-8";

    private final HttpServer http;
    private final JsonObject data;
    private final Path files;
    private final JsonArray calls = new JsonArray();
    private final JsonArray contactPoints = new JsonArray();
    private final JsonArray attendance = new JsonArray();
    private final JsonArray locationResets = new JsonArray();
    /** Call photos received: {FileName, Size (characters of the body), _reply}. */
    private final JsonArray images = new JsonArray();
    /** Samples and gifts handed out in saved calls: {empid, doctor, type, item, qty, day}. */
    private final JsonArray given = new JsonArray();
    private final Set<String> executedPlans = new HashSet<>();

    private StubServer(int port) throws IOException {
        Path dataFile = Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json")).toAbsolutePath();
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        files = dataFile.getParent().resolve("files").normalize();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        // Started from a daemon thread, so the server's own threads are daemons too and never hold
        // the tests' JVM open.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server on 127.0.0.1 and the given port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The app's service base, e.g. "http://localhost:8022/MobileService/". */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + BASE;
    }

    public void stop() {
        http.stop(0);
    }

    /** Every call received, in order, each with _accepted, _reply, _empid and _day (ISO) added. */
    public synchronized JsonArray calls() {
        return calls.deepCopy();
    }

    /** Every contact point received, with the same added keys as calls(). */
    public synchronized JsonArray contactPoints() {
        return contactPoints.deepCopy();
    }

    /** Every attendance received (its SOAP properties), with the same added keys as calls(). */
    public synchronized JsonArray attendance() {
        return attendance.deepCopy();
    }

    /** Every doctor location reset received, with the same added keys as calls(). */
    public synchronized JsonArray locationResets() {
        return locationResets.deepCopy();
    }

    /** Every call photo received, in order. */
    public synchronized JsonArray images() {
        return images.deepCopy();
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8022).url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(String type, String text) {
            this(200, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Reply status(int status) {
        return new Reply(status, null, new byte[0]);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = path.startsWith(BASE)
                    ? route(ex.getRequestMethod(), path.substring(BASE.length()), body,
                    ex.getRequestHeaders().getFirst("SOAPAction"))
                    : status(404);
        } catch (RuntimeException e) { // unreadable JSON or XML in the request
            reply = status(400);
        } catch (Exception e) {
            reply = status(500);
        }
        if (reply.type != null) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            ex.getResponseBody().write(reply.body);
        }
        ex.close();
        if (Boolean.getBoolean("stubserver.verbose")) {
            System.out.println("stubserver " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        }
    }

    private Reply route(String method, String p, String body, String soapAction) throws Exception {
        boolean post = method.equals("POST");
        boolean get = method.equals("GET");
        String[] s = p.split("/", -1);
        if (post && (p.equals("Service.asmx") || p.equals("SchdulerDayView.asmx"))) {
            return soap(soapAction, body);
        } else if (post && p.equals("SchdulerDayView.asmx/GetSchedulerDayViewProducts")) {
            return new Reply(JSON, GSON.toJson(obj("d", dayPlans(JsonParser.parseString(body).getAsJsonObject()))));
        } else if (post && p.equals("SchdulerDayView.asmx/GetAllDoctorswithdate")) {
            JsonObject emp = employee(str(JsonParser.parseString(body).getAsJsonObject(), "pEmployeeId"));
            JsonArray docs = new JsonArray();
            for (JsonObject doc : doctorsOf(emp, false)) {
                docs.add(doctorRow(doc));
            }
            String docData = docs.size() == 0 ? "" : GSON.toJson(docs);
            return new Reply(JSON, GSON.toJson(obj("d", GSON.toJson(list(obj("DocData", docData))))));
        } else if (get && s.length == 5 && s[0].equals("MobileService.svc") && s[1].equals("DownloadFileformio")) {
            return bundle(s[2], s[3], s[4]);
        } else if (post && s.length == 3 && p.startsWith("MobileService.svc/UploadCallsDataWithOfflineCallStatus_versionCheck/")) {
            return wcf(uploadCalls(JsonParser.parseString(body).getAsJsonArray()));
        } else if (post && s.length == 3 && p.startsWith("MobileService.svc/UploadContactPointData/")) {
            return wcf(uploadContactPoints(JsonParser.parseString(body).getAsJsonArray()));
        } else if (post && s.length == 3 && p.startsWith("MobileService.svc/UploadDoctorLocationReset/")) {
            return wcf(uploadLocationResets(JsonParser.parseString(body).getAsJsonArray()));
        } else if (post && s.length == 3 && p.startsWith("MobileService.svc/UploadCallImages/")) {
            return wcf(uploadImage(s[2], body));
        } else if (get && p.startsWith("Files/")) {
            Path f = files.resolve(p.substring("Files/".length())).normalize();
            if (!f.startsWith(files) || !Files.isRegularFile(f)) {
                return status(404);
            }
            String type = p.endsWith(".pdf") ? "application/pdf" : p.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            return new Reply(200, type, Files.readAllBytes(f));
        }
        return status(404);
    }

    /** WCF's JSON reply: the array's text as one JSON string literal. */
    private static Reply wcf(JsonArray results) {
        return new Reply(JSON, GSON.toJson(new JsonPrimitive(GSON.toJson(results))));
    }

    // ------------------------------------------------------------------ SOAP: login, attendance

    private Reply soap(String action, String body) throws Exception {
        action = action == null ? "" : action.replace("\"", "").trim();
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();
        Map<String, String> props = new HashMap<>();
        Element call = firstChild(firstChild(root, "Body"), null);
        for (Node n = call == null ? null : call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                props.put(n.getLocalName(), n.getTextContent().trim());
            }
        }
        String text;
        if (action.equals(LOGIN_ACTION)) {
            text = login(props);
        } else if (action.equals(ATTENDANCE_ACTION)) {
            text = setAttendance(props);
        } else {
            return new Reply(500, XML, ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown SOAPAction " + xml(action)
                    + "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
        }
        String ns = action.substring(0, action.lastIndexOf('/') + 1);
        String m = action.substring(action.lastIndexOf('/') + 1);
        return new Reply(XML, "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + m + "Response xmlns=\"" + ns + "\"><" + m + "Result>" + xml(text) + "</" + m + "Result></"
                + m + "Response></soap:Body></soap:Envelope>");
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private String login(Map<String, String> p) {
        JsonObject emp = null;
        for (JsonObject e : objects(data, "employees")) {
            if (str(e, "login").equals(p.getOrDefault("userName", "")) && !str(e, "login").isEmpty()) {
                emp = e;
            }
        }
        if (emp == null || !str(emp, "password").equals(p.getOrDefault("Password", ""))) {
            return "NotAllowed";
        } else if (!active(emp)) {
            return "notactive";
        } else if (!has(data.getAsJsonArray("appVersions"), p.getOrDefault("AppVersion", ""))) {
            return "Application version not allowed";
        } else if (!has(data.getAsJsonArray("appRoles"), str(emp, "hrchy"))) {
            return "onlyrole6allowed";
        }
        return str(emp, "empid") + "~" + str(emp, "territory") + "~" + str(emp, "hrchy") + "~" + str(emp, "name");
    }

    /** Datetime is "MM/dd/yyyy HH:mm:ss"; the type's Kind (daystart, dayend, leave, meeting) sets the rules. */
    private String setAttendance(Map<String, String> p) {
        JsonObject emp = employee(p.get("empid"));
        JsonObject type = find(data.getAsJsonObject("lists").getAsJsonArray("GetAttendancetype"), "ID", p.get("ID"));
        LocalDate day = date(p.getOrDefault("Datetime", "").split(" ")[0], "M/d/yyyy");
        String kind = str(type, "Kind");
        String reply;
        if (emp == null) {
            reply = "NotAllow";
        } else if (!active(emp)) {
            reply = "Not Active";
        } else if (type == null || day == null) {
            reply = "NotAllow";
        } else if (onLeave(emp, day, false)) {
            reply = "Leave";
        } else if ((kind.equals("meeting") || kind.equals("leave")) && attendanceOfKind(emp, day, "meeting")) {
            reply = "AlreadyMeetingStart";
        } else {
            reply = "Successfully";
        }
        JsonObject item = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            item.addProperty(e.getKey(), e.getValue());
        }
        keep(attendance, item, p.get("empid"), day, reply, reply.equals("Successfully"));
        return reply;
    }

    // ------------------------------------------------------------------ plans, doctors

    /** The plans of the employee and day as the "d" text, or "noplans". */
    private String dayPlans(JsonObject req) {
        JsonObject emp = employee(str(req, "employeeId"));
        LocalDate day = date(str(req, "dateTime"), "M/d/yyyy");
        JsonArray out = new JsonArray();
        for (JsonObject plan : plansOn(emp, day)) {
            JsonObject doc = find(data.getAsJsonArray("doctors"), "code", str(plan, "doctor"));
            String d = DateTimeFormatter.ofPattern("M/d/yyyy").format(day) + " ";
            out.add(obj("DocCode", str(doc, "code"), "DoctorName", str(doc, "name"), "DoctorID", str(doc, "id"),
                    "Speciality", str(doc, "speciality"), "Class", str(doc, "class"), "plannerID", str(plan, "id"),
                    "startdate", d + str(plan, "start"), "enddate", d + str(plan, "end"),
                    "IsExecuted", executed(plan) ? "Executed" : "unExecutedPlan",
                    "MioDescription", str(plan, "description"), "ProducIds", str(plan, "products")));
        }
        return out.size() == 0 ? "noplans" : GSON.toJson(out);
    }

    private List<JsonObject> plansOn(JsonObject emp, LocalDate day) {
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject plan : objects(emp, "plans")) {
            if (day != null && LocalDate.now().plusDays(plan.get("day").getAsLong()).equals(day)) {
                plans.add(plan);
            }
        }
        return plans;
    }

    private boolean executed(JsonObject plan) {
        return executedPlans.contains(str(plan, "id")) || str(plan, "executed").equals("true");
    }

    /** The employee's doctors, then (withSpecial) the non-doctor entries every employee has. */
    private List<JsonObject> doctorsOf(JsonObject emp, boolean withSpecial) {
        List<JsonObject> docs = new ArrayList<>();
        for (JsonObject doc : objects(data, "doctors")) {
            if (doc.has("special") ? withSpecial && emp != null : has(emp == null ? null : emp.getAsJsonArray("doctors"), str(doc, "code"))) {
                docs.add(doc);
            }
        }
        return docs;
    }

    private JsonObject doctorOf(JsonObject emp, String code) {
        for (JsonObject doc : doctorsOf(emp, true)) {
            if (str(doc, "code").equals(code)) {
                return doc;
            }
        }
        return null;
    }

    private static JsonObject doctorRow(JsonObject doc) {
        return obj("FirstName", str(doc, "name") + "-" + str(doc, "code"), "DoctorId", str(doc, "id"),
                "Address1", str(doc, "address"), "CustomerType", str(doc, "customerType"),
                "SpecialityName", str(doc, "speciality"), "Cordinates", str(doc, "lat") + "," + str(doc, "lng"),
                "DocMobile", str(doc, "mobile"), "IsImportant", str(doc, "important"));
    }

    // ------------------------------------------------------------------ the master-data bundle

    private Reply bundle(String empid, String mobile, String dateText) {
        JsonObject emp = employee(empid);
        LocalDate day = date(dateText, "M-d-yyyy");
        if (emp == null || day == null || !str(emp, "login").equals(mobile.trim())) {
            return status(404);
        }
        String stamp = DateTimeFormatter.ofPattern("MM-dd-yyyy").format(day);
        Map<String, JsonArray> sections = new LinkedHashMap<>();
        JsonArray doctors = new JsonArray();
        for (JsonObject doc : doctorsOf(emp, true)) {
            JsonObject row = doctorRow(doc);
            JsonObject last = doc.has("lastVisit") ? doc.getAsJsonObject("lastVisit") : new JsonObject();
            row.addProperty("Status", doc.has("special") ? "-1" : "0");
            row.addProperty("LastVisitDate", str(last, "date"));
            row.addProperty("LastVisitProducts", str(last, "products"));
            row.addProperty("LastVisitSamples", str(last, "samples"));
            row.addProperty("LastVisitRemarks", str(last, "remarks"));
            doctors.add(row);
        }
        sections.put("GetAllDoctors", doctors);
        JsonArray shifts = new JsonArray();
        for (JsonObject v : objects(data, "visitShifts")) {
            JsonObject doc = doctorOf(emp, str(v, "doctor"));
            if (doc != null) {
                shifts.add(obj("VisitShiftAddresPKId", str(v, "id"), "DoctorId", str(doc, "id"),
                        "FirstName", str(doc, "name") + "-" + str(doc, "code"), "DoctorAddress", str(v, "address"),
                        "VisitShiftDetail", str(v, "detail"), "latitude", str(v, "lat"), "Longitude", str(v, "lng"),
                        "Territory", str(emp, "territory")));
            }
        }
        sections.put("GetAllDoctorswithMultipleAddress", list(obj("MultipleAddressDocData", GSON.toJson(shifts))));
        JsonArray products = new JsonArray();
        for (JsonObject product : objects(data, "products")) {
            if (has(emp.getAsJsonArray("products"), str(product, "id"))) {
                JsonArray skus = new JsonArray();
                for (JsonObject sku : objects(product, "skus")) {
                    skus.add(obj("Data", str(sku, "id") + "-" + str(sku, "name")));
                }
                products.add(obj("Data", str(product, "id") + "-" + str(product, "name"), "SkuData", GSON.toJson(skus)));
            }
        }
        sections.put("GetAllProducts", products);
        JsonArray gifts = new JsonArray();
        for (JsonObject gift : objects(data, "gifts")) {
            if (has(emp.getAsJsonArray("gifts"), str(gift, "id"))) {
                gifts.add(obj("Data", str(gift, "id") + "-" + str(gift, "name")));
            }
        }
        sections.put("GetAllGifts", gifts);
        sections.put("predays", list(obj("SampleLimitOfDoctorMonthly", str(emp, "sampleLimit"), "pree_days", str(emp, "predays"))));
        JsonArray pharmacies = new JsonArray();
        for (JsonObject ph : objects(data, "pharmacies")) {
            JsonObject doc = doctorOf(emp, str(ph, "doctor"));
            if (doc != null) {
                pharmacies.add(obj("id", str(ph, "id"), "PharmacyCode", str(ph, "code"), "PharmacyName", str(ph, "name"),
                        "DoctorId", str(doc, "id")));
            }
        }
        sections.put("getPharmacy", pharmacies);
        // sample and gift history: the data's (for this month) and what saved calls of this month gave
        List<JsonObject> handedOut = new ArrayList<>();
        for (JsonObject h : objects(emp, "history")) {
            handedOut.add(h);
        }
        for (JsonObject g : objects(given, null)) {
            LocalDate d = LocalDate.parse(str(g, "day"));
            if (str(g, "empid").equals(empid) && d.getYear() == day.getYear() && d.getMonth() == day.getMonth()) {
                handedOut.add(g);
            }
        }
        JsonArray sampleHistory = new JsonArray();
        JsonArray giftHistory = new JsonArray();
        for (JsonObject h : handedOut) {
            JsonObject doc = find(data.getAsJsonArray("doctors"), "code", str(h, "doctor"));
            JsonObject item = item(str(h, "type"), str(h, "item"));
            if (str(h, "type").equals("S")) {
                sampleHistory.add(obj("DoctorCode", str(h, "doctor"), "DoctorName", str(doc, "name"), "currentDate", stamp,
                        "qty", str(h, "qty"), "ProductSkuId", str(h, "item"), "SkuName", str(item, "name")));
            } else {
                giftHistory.add(obj("DoctorCode", str(h, "doctor"), "DoctorName", str(doc, "name"), "currentDate", stamp,
                        "qty", str(h, "qty"), "GiftId", str(h, "item"), "GiftCode", str(item, "code")));
            }
        }
        sections.put("getDoctorWithGiftQty", giftHistory);
        sections.put("getDoctorWithSampleQty", sampleHistory);
        JsonArray stock = new JsonArray();
        for (JsonObject st : objects(emp, "stock")) {
            int balance = Integer.parseInt(str(st, "balance"));
            for (JsonObject g : handedOut) {
                if (g.has("day") && str(g, "type").equals(str(st, "type")) && str(g, "item").equals(str(st, "item"))) {
                    balance -= Integer.parseInt(str(g, "qty"));
                }
            }
            stock.add(obj("SkuId", str(st, "item"), "SkuCode", str(item(str(st, "type"), str(st, "item")), "code"),
                    "currentDate", stamp, "IssueQty", str(st, "issued"), "opening", str(st, "opening"),
                    "balance", String.valueOf(balance), "RecType", str(st, "type")));
        }
        sections.put("getSampleQty", stock);
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("lists").entrySet()) {
            JsonArray rows = e.getValue().getAsJsonArray().deepCopy();
            for (JsonElement row : rows) {
                if (row.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> field : row.getAsJsonObject().entrySet()) {
                        if (!field.getValue().isJsonPrimitive()) {
                            field.setValue(new JsonPrimitive(GSON.toJson(field.getValue())));
                        }
                    }
                }
            }
            sections.put(e.getKey(), rows);
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Root><Data>");
        for (Map.Entry<String, JsonArray> e : sections.entrySet()) {
            x.append('<').append(e.getKey()).append('>').append(xml(GSON.toJson(e.getValue())))
                    .append("</").append(e.getKey()).append('>');
        }
        return new Reply("application/xml; charset=utf-8", x.append("</Data></Root>").toString());
    }

    /** A SKU ("S") or gift ("G") of the catalogue, or null. */
    private JsonObject item(String type, String id) {
        if (type.equals("G")) {
            return find(data.getAsJsonArray("gifts"), "id", id);
        }
        for (JsonObject product : objects(data, "products")) {
            JsonObject sku = find(product.getAsJsonArray("skus"), "id", id);
            if (sku != null) {
                return sku;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ uploads

    private JsonArray uploadCalls(JsonArray in) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < in.size(); i++) {
            JsonObject c = in.get(i).isJsonObject() ? in.get(i).getAsJsonObject() : new JsonObject();
            String reply = checkCall(c);
            boolean ok = reply.equals(CALL_SAVED);
            LocalDate day = date(str(c, "date"), "M/d/yyyy");
            keep(calls, c, str(c, "employeeId"), day, reply, ok);
            if (ok) {
                executedPlans.add(str(c, "isPlanned")); // "No" for an unplanned call: matches no plan
                String doctor = codes(str(c, "docDetail")).get(0);
                for (String n : new String[]{"1", "2", "3"}) {
                    give(c, doctor, "S", str(c, "productId" + n), str(c, "quantity" + n), day);
                }
                give(c, doctor, "G", str(c, "gift1"), str(c, "giftQuantity"), day);
            }
            out.add(obj("CallNo", i, "isExecutedSuccessfully", ok, "CallResponseMessage", reply));
        }
        return out;
    }

    private String checkCall(JsonObject c) {
        JsonObject emp = employee(str(c, "employeeId"));
        LocalDate day = date(str(c, "date"), "M/d/yyyy");
        List<String> codes = codes(str(c, "docDetail"));
        if (!has(data.getAsJsonArray("appVersions"), str(c, "version"))) {
            return "Application version not allowed to excute the calls";
        } else if (emp == null || !active(emp) || day == null || day.isAfter(LocalDate.now()) || codes.isEmpty()) {
            return "Not Allowed";
        } else if (tooOld(emp, day)) {
            return "PreeDays";
        }
        for (String code : codes) {
            if (doctorOf(emp, code) == null) {
                return "Not Allowed";
            }
        }
        for (JsonObject done : kept(calls, emp, day)) {
            if (!Collections.disjoint(codes, codes(str(done, "docDetail")))) {
                return "Already Executed";
            }
        }
        String planId = str(c, "isPlanned");
        if (planId.equals("No") || planId.isEmpty()) {
            for (JsonObject plan : plansOn(emp, day)) {
                if (!executed(plan) && codes.contains(str(plan, "doctor"))) {
                    return "Planned";
                }
            }
        } else {
            JsonObject plan = null;
            for (JsonObject p : plansOn(emp, day)) {
                plan = str(p, "id").equals(planId) ? p : plan;
            }
            if (plan == null) {
                return "Not Allowed";
            } else if (executed(plan)) {
                return "Already Executed";
            }
        }
        return onLeave(emp, day, true) ? "Meetingandleave" : CALL_SAVED;
    }

    /** Before the employee's predays: more than predays days ago. */
    private static boolean tooOld(JsonObject emp, LocalDate day) {
        return day.isBefore(LocalDate.now().minusDays(Long.parseLong(str(emp, "predays"))));
    }

    private void give(JsonObject c, String doctor, String type, String item, String qty, LocalDate day) {
        if (item(type, item) != null && qty.matches("[0-9]+") && Integer.parseInt(qty) > 0) {
            given.add(obj("empid", str(c, "employeeId"), "doctor", doctor, "type", type, "item", item, "qty", qty,
                    "day", day.toString()));
        }
    }

    private JsonArray uploadContactPoints(JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement element : in) {
            JsonObject cp = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            JsonObject emp = employee(str(cp, "EmpId"));
            LocalDate day = date(str(cp, "MDateTime").split(" ")[0], "d/M/yyyy");
            boolean leave = str(cp, "ActivityId").equals(LEAVE_ACTIVITY);
            String reply;
            if (emp == null || !active(emp) || day == null || day.isAfter(LocalDate.now()) || tooOld(emp, day)) {
                reply = "Not Allowed";
            } else if (onLeave(emp, day, false)) {
                reply = leave ? "Already Leave Marked" : "Other Activity Locked due to Leave Mark";
            } else if (leave && (!kept(contactPoints, emp, day).isEmpty() || !kept(calls, emp, day).isEmpty())) {
                reply = "Leave Locked due to Other Activity";
            } else {
                reply = "DataSaved";
            }
            keep(contactPoints, cp, str(cp, "EmpId"), day, reply, reply.equals("DataSaved"));
            out.add(obj("isInsertedSuccessfully", reply.equals("DataSaved"), "ResponseMessage", reply));
        }
        return out;
    }

    /** Doctor location resets: the doctor (by DoctorId) must be one of the employee's, with a numeric fix. */
    private JsonArray uploadLocationResets(JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement element : in) {
            JsonObject r = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            JsonObject emp = employee(str(r, "empid"));
            JsonObject doc = find(data.getAsJsonArray("doctors"), "id", str(r, "docId"));
            boolean ok = emp != null && active(emp) && doc != null && doctorOf(emp, str(doc, "code")) != null
                    && str(r, "lat").matches("-?[0-9.]+") && str(r, "lng").matches("-?[0-9.]+");
            String reply = ok ? "DataSaved" : "Not Allowed";
            keep(locationResets, r, str(r, "empid"), LocalDate.now(), reply, ok);
            out.add(obj("isInsertedSuccessfully", ok, "ResponseMessage", reply));
        }
        return out;
    }

    /** One call photo (the body holds its bytes): saved unless it is empty. */
    private JsonArray uploadImage(String fileName, String body) {
        String reply = body.isEmpty() ? "EmptyFile" : "ImageSaved";
        images.add(obj("FileName", fileName, "Size", body.length(), "_reply", reply));
        return list(obj("FileName", fileName, "isUploadedSuccessfully", reply.equals("ImageSaved"), "ResponseMessage", reply));
    }

    /** A leave that day: attendance of kind leave, a leave contact point, a Leave call (withMeeting: or a Meeting/Training call). */
    private boolean onLeave(JsonObject emp, LocalDate day, boolean withMeeting) {
        if (attendanceOfKind(emp, day, "leave")) {
            return true;
        }
        for (JsonObject cp : kept(contactPoints, emp, day)) {
            if (str(cp, "ActivityId").equals(LEAVE_ACTIVITY)) {
                return true;
            }
        }
        for (JsonObject c : kept(calls, emp, day)) {
            for (String code : codes(str(c, "docDetail"))) {
                String kind = str(doctorOf(emp, code), "special");
                if (kind.equals("leave") || withMeeting && kind.equals("meeting")) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean attendanceOfKind(JsonObject emp, LocalDate day, String kind) {
        for (JsonObject a : kept(attendance, emp, day)) {
            JsonObject type = find(data.getAsJsonObject("lists").getAsJsonArray("GetAttendancetype"), "ID", str(a, "ID"));
            if (str(type, "Kind").equals(kind)) {
                return true;
            }
        }
        return false;
    }

    private static void keep(JsonArray list, JsonObject item, String empid, LocalDate day, String reply, boolean accepted) {
        JsonObject copy = item.deepCopy();
        copy.addProperty("_accepted", accepted);
        copy.addProperty("_reply", reply);
        copy.addProperty("_empid", empid == null ? "" : empid);
        copy.addProperty("_day", day == null ? "" : day.toString());
        list.add(copy);
    }

    /** The accepted items of the list for the employee and day. */
    private static List<JsonObject> kept(JsonArray list, JsonObject emp, LocalDate day) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : objects(list, null)) {
            if (item.get("_accepted").getAsBoolean() && str(item, "_empid").equals(str(emp, "empid"))
                    && str(item, "_day").equals(day.toString())) {
                items.add(item);
            }
        }
        return items;
    }

    // ------------------------------------------------------------------ small helpers

    private JsonObject employee(String empid) {
        return find(data.getAsJsonArray("employees"), "empid", empid);
    }

    private static boolean active(JsonObject emp) {
        return !str(emp, "active").equals("false");
    }

    /** The doctor codes of docDetail ("2001" or "2001,2002"). */
    private static List<String> codes(String docDetail) {
        List<String> codes = new ArrayList<>();
        for (String code : docDetail.split(",")) {
            if (!code.trim().isEmpty()) {
                codes.add(code.trim());
            }
        }
        return codes;
    }

    private static LocalDate date(String text, String pattern) {
        try {
            return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The member as text; "" when the object or member is missing or not a plain value. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    /** The objects of o[key] (of o itself when key is null, o being an array). */
    private static List<JsonObject> objects(JsonElement o, String key) {
        JsonElement a = key == null ? o : o == null ? null : o.getAsJsonObject().get(key);
        List<JsonObject> list = new ArrayList<>();
        if (a != null && a.isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonObject o : objects(array, null)) {
            if (value != null && str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static boolean has(JsonArray array, String value) {
        return array != null && value != null && array.contains(new JsonPrimitive(value));
    }

    /** An object from key, value pairs (String, Number or Boolean values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonArray list(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) {
            a.add(item);
        }
        return a;
    }

    static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
