// A stand-in for the app's PHP backend (the /webdir/ calls), which can't be had; it keeps everything in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the /webdir/ calls of the app on 127.0.0.1:443 (https only), whatever the host name.
 * Every answer is a JSON object whose values are all strings; list calls always carry "profile".
 */
public class Backend {

    static final String[] HOSTS = {"api.example", "app.example", "app-server.example", "backend.example",
            "matchapp.example", "matrimony.example", "server.example"};
    static final String TLS_DIR = "target/stub-tls";
    static final String STOREPASS = "changeit";
    public static final String PREMIUM_AMOUNT = "500";

    /** The keys every profile element carries. */
    static final String[] PROFILE_KEYS = {"profileid", "name", "dob", "age", "mobile", "altmobile", "email",
            "mothertongue", "familytype", "cast", "maritalstatus", "district", "city", "height", "weight", "bodytype",
            "complexion", "haircolor", "eyecolor", "zoadiacsign", "physicalstatus", "education", "occupation",
            "annualincome", "hobbies", "imagepath", "compressimagepath", "about"};
    /** What RegisterUser.php stores, as sent. */
    static final String[] REGISTER_KEYS = {"profilecreator", "name", "gender", "dob", "mobile", "altmobile", "email",
            "password", "mothertongue", "familytype", "cast", "maritalstatus", "district", "city", "height", "weight",
            "bodytype", "complexion", "haircolor", "eyecolor", "zoadiacsign", "physicalstatus", "education",
            "occupation", "annualincome", "hobbies", "about", "firebasetoken"};
    /** What updateuserprofile.php may change. */
    static final String[] EDITABLE_KEYS = {"name", "dob", "mobile", "altmobile", "password", "cast", "district", "city",
            "height", "weight", "zoadiacsign", "education", "occupation", "annualincome", "about"};
    /** Filter category -> profile field. */
    static final Map<String, String> CATEGORIES = Map.of("Education", "education", "Occupation", "occupation",
            "Cast", "cast", "Annual Income", "annualincome", "Zoadiac Sign", "zoadiacsign");

    public record Notification(String token, String body) {}
    public record Feedback(String profileid, String feedback) {}
    public record Transaction(String profileid, String orderid, String amount, String transactionstatus, String date) {}

    private static Backend instance;

    // Held for the whole run (not cleared by reset()).
    private final KeyPair rsa;
    private final String payuKey;
    private final String payuSalt;
    private final String accessCode;
    private final String merchantId;

    // State, cleared by reset(). Profiles by id, in id order; each holds REGISTER_KEYS plus
    // profileid, age, imagepath, compressimagepath, active ("1"/"0") and premium ("1"/"0").
    private final Map<String, Map<String, String>> profiles = new LinkedHashMap<>();
    private int nextId = 1;
    private final Map<String, byte[]> userImages = new HashMap<>();
    private final Map<String, byte[]> compressImages = new HashMap<>();
    private final Set<String> shortlists = new LinkedHashSet<>();      // "sender>receiver"
    private final Set<String> ignores = new LinkedHashSet<>();         // "sender>receiver"
    private final Set<String> contacts = new LinkedHashSet<>();        // "viewer>viewed"
    private final Map<String, String> requests = new LinkedHashMap<>(); // "sender>receiver" -> "1" pending, "2", "3"
    private final List<String> views = new ArrayList<>();              // "visitor>profile", oldest first
    private final List<Notification> notifications = new ArrayList<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final List<Transaction> transactions = new ArrayList<>();
    private final Map<String, String> broken = new HashMap<>();        // call -> body answered instead, null: 500

    private Backend() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsa = generator.generateKeyPair();
        payuKey = random("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", 6);
        payuSalt = random("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", 8);
        accessCode = "AV" + random("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", 16);
        merchantId = random("0123456789", 6);
    }

    /** Starts the stand-in once per JVM and returns it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                Backend backend = new Backend();
                backend.listen();
                instance = backend;
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
        }
        return instance;
    }

    public static void main(String[] args) {
        start();
        System.out.println("Backend stand-in listening on 127.0.0.1:443 (https)");
    }

    private void listen() throws Exception {
        ensureTls();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
    }

    // ---- TLS ----

    /** Makes target/stub-tls/keystore.p12 (self-signed, alias backend) and truststore.p12 when missing. */
    private static void ensureTls() throws Exception {
        File dir = new File(TLS_DIR);
        File keystore = new File(dir, "keystore.p12");
        if (keystore.exists()) {
            return;
        }
        dir.mkdirs();
        File truststore = new File(dir, "truststore.p12");
        File cert = new File(dir, "backend.cer");
        truststore.delete();
        cert.delete();
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS) {
            san.append("dns:").append(host).append(',');
        }
        san.append("ip:127.0.0.1");
        keytool("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=backend.example", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keystore.getPath(), "-storepass", STOREPASS, "-keypass", STOREPASS);
        keytool("-exportcert", "-rfc", "-alias", "backend", "-keystore", keystore.getPath(), "-storetype", "PKCS12",
                "-storepass", STOREPASS, "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "backend", "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", truststore.getPath(), "-storepass", STOREPASS);
    }

    private static void keytool(String... args) throws Exception {
        File jdkKeytool = new File(System.getProperty("java.home"), "bin/keytool");
        List<String> command = new ArrayList<>();
        command.add(jdkKeytool.exists() ? jdkKeytool.getPath() : "keytool");
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool " + args[0] + " failed: " + output);
        }
    }

    /** The JDK's own TLS provider is asked for by name, since a test host may put another provider first. */
    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(new File(TLS_DIR, "keystore.p12"))) {
            keyStore.load(in, STOREPASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, STOREPASS.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/webdir/userimage/")) {
                sendImage(exchange, userImage(path.substring("/webdir/userimage/".length())));
            } else if (method.equals("GET") && path.startsWith("/webdir/compressuserimage/")) {
                sendImage(exchange, compressImage(path.substring("/webdir/compressuserimage/".length())));
            } else if (method.equals("POST") && path.equals("/webdir/userimage/")) {
                send(exchange, 200, "application/json; charset=UTF-8", obj("success", "1"));
            } else if (path.startsWith("/webdir/") && path.endsWith(".php")) {
                Map<String, String> params = parseForm(exchange.getRequestBody().readAllBytes());
                String name = path.substring("/webdir/".length(), path.length() - ".php".length());
                if (isBroken(name)) {
                    String body = brokenAnswer(name);
                    send(exchange, body == null ? 500 : 200, "text/plain; charset=UTF-8", body == null ? "error" : body);
                    return;
                }
                String answer = answer(name, params);
                if (answer == null) {
                    send(exchange, 404, "text/plain; charset=UTF-8", "not found");
                } else if (name.equals("getRSAKey")) {
                    send(exchange, 200, "text/plain; charset=UTF-8", answer);
                } else {
                    send(exchange, 200, "application/json; charset=UTF-8", answer);
                }
            } else {
                send(exchange, 404, "text/plain; charset=UTF-8", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static void sendImage(HttpExchange exchange, byte[] png) throws IOException {
        if (png == null) {
            send(exchange, 404, "text/plain; charset=UTF-8", "not found");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(byte[] body) {
        Map<String, String> params = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    // ---- the calls ----

    /** The answer to /webdir/NAME.php, or null for a path the backend does not have. */
    synchronized String answer(String name, Map<String, String> p) {
        switch (name) {
            case "RegisterUser":
                return success(register(p) != null);
            case "uploadimage":
            case "change_profileimage":
                return success(storeImages(p.get("email"), p.get("encoded_string"), p.get("compressencoded_string")));
            case "userlogin":
                return login(p(p, "email"), p(p, "password"));
            case "forgotpassword": {
                Map<String, String> profile = byMobile(p(p, "mobileno"));
                return profile == null ? obj("success", "0") : obj("success", "1", "name", profile.get("name"));
            }
            case "changepassword": {
                Map<String, String> profile = byMobile(p(p, "mobileno"));
                if (profile != null) {
                    profile.put("password", p(p, "password"));
                }
                return success(profile != null);
            }
            case "checkid":
                return success(active(p(p, "profileid")) != null);
            case "deactivateaacount": {
                Map<String, String> profile = byEmail(p(p, "email"));
                if (profile != null) {
                    profile.put("active", "0");
                }
                return success(profile != null);
            }
            case "updateuserprofile":
                return success(update(p));
            case "updatefirebasetoken": {
                Map<String, String> profile = active(p(p, "profileid"));
                if (profile != null) {
                    profile.put("firebasetoken", p(p, "firebasetoken"));
                }
                return success(profile != null);
            }
            case "getmatchedprofiles":
            case "getfiltermatchedprofiles":
                return list(matched(p, name.equals("getfiltermatchedprofiles")), p(p, "profileid"), p);
            case "getsearchresult": {
                List<Map<String, String>> found = new ArrayList<>();
                Map<String, String> profile = active(p(p, "searchid"));
                if (profile != null) {
                    found.add(profile);
                }
                return list(found, p(p, "profileid"), p);
            }
            case "shortlist":
                return success(relate(shortlists, p(p, "senderid"), p(p, "receiverid")));
            case "ignore":
                return success(relate(ignores, p(p, "senderid"), p(p, "receiverid")));
            case "sendrequest": {
                String key = p(p, "senderid") + ">" + p(p, "receiverid");
                boolean ok = active(p(p, "senderid")) != null && active(p(p, "receiverid")) != null
                        && !requests.containsKey(key);
                if (ok) {
                    requests.put(key, "1");
                }
                return success(ok);
            }
            case "requestresponse": {
                String key = p(p, "senderid") + ">" + p(p, "receiverid");
                String status = p(p, "status");
                boolean ok = "1".equals(requests.get(key)) && (status.equals("2") || status.equals("3"));
                if (ok) {
                    requests.put(key, status);
                }
                return success(ok);
            }
            case "insertviewprofile": {
                String key = p(p, "visitorid") + ">" + p(p, "profileid");
                boolean ok = active(p(p, "visitorid")) != null && active(p(p, "profileid")) != null;
                if (ok) {
                    views.remove(key);
                    views.add(key);
                }
                return success(ok);
            }
            case "getViewrequest": {
                String me = p(p, "receiverid");
                List<String> ids = new ArrayList<>();
                requests.forEach((key, status) -> {
                    if (status.equals("1") && receiver(key).equals(me)) {
                        ids.add(sender(key));
                    }
                });
                return list(profilesOf(ids), me, p);
            }
            case "getsendrequest": {
                String me = p(p, "profileid");
                List<String> ids = new ArrayList<>();
                for (String key : requests.keySet()) {
                    if (sender(key).equals(me)) {
                        ids.add(receiver(key));
                    }
                }
                return list(profilesOf(ids), me, p);
            }
            case "getrequestacceptedprofile":
            case "getrequestdeclinedprofile": {
                String me = p(p, "profileid");
                String wanted = name.equals("getrequestacceptedprofile") ? "2" : "3";
                List<String> ids = new ArrayList<>();
                requests.forEach((key, status) -> {
                    if (status.equals(wanted) && sender(key).equals(me)) {
                        ids.add(receiver(key));
                    } else if (status.equals(wanted) && receiver(key).equals(me)) {
                        ids.add(sender(key));
                    }
                });
                return list(profilesOf(ids), me, p);
            }
            case "getshortlistprofiles":
                return list(profilesOf(targets(shortlists, p(p, "profileid"))), p(p, "profileid"), p);
            case "getcontactseenprofiles":
                return list(profilesOf(targets(contacts, p(p, "profileid"))), p(p, "profileid"), p);
            case "getrecentviewprofile": {
                String me = p(p, "profileid");
                List<String> ids = new ArrayList<>();
                for (int i = views.size() - 1; i >= 0; i--) {
                    if (receiver(views.get(i)).equals(me)) {
                        ids.add(sender(views.get(i)));
                    }
                }
                return list(profilesOf(ids), me, p);
            }
            case "insertfeedback":
                feedback.add(new Feedback(p(p, "profileid"), p(p, "feedback")));
                return success(true);
            case "SendNotification":
                notifications.add(new Notification(p(p, "firebaseid"), p(p, "body")));
                return success(true);
            case "SendNotificationtosender": {
                Map<String, String> sender = profiles.get(p(p, "senderid"));
                notifications.add(new Notification(sender == null ? "" : sender.get("firebasetoken"), p(p, "body")));
                return success(true);
            }
            case "getpremiuminfo": {
                Map<String, String> profile = active(p(p, "profileid"));
                return obj("success", profile == null ? "0" : "1",
                        "premium", profile != null && profile.get("premium").equals("1") ? "1" : "0",
                        "amount", PREMIUM_AMOUNT);
            }
            case "paymentKey":
                return obj("success", "1", "key", payuKey, "salt", payuSalt, "access_code", accessCode,
                        "merchant_id", merchantId);
            case "getRSAKey":
                return accessCode.equals(p(p, "access_code")) ? publicKey() : "ERROR: unknown access_code";
            case "sendtransactionresponse":
                transactions.add(new Transaction(p(p, "profileid"), p(p, "orderid"), p(p, "amount"),
                        p(p, "transactionstatus"), p(p, "date")));
                return success(true);
            case "updatepremium": {
                Map<String, String> profile = active(p(p, "profileid"));
                boolean paid = false;
                for (Transaction t : transactions) {
                    paid |= t.profileid().equals(p(p, "profileid"))
                            && (t.transactionstatus().equals("success") || t.transactionstatus().equals("Successful"));
                }
                if (profile != null && paid) {
                    profile.put("premium", "1");
                }
                return success(profile != null && paid);
            }
            case "insertcontacts": {
                Map<String, String> viewer = active(p(p, "profileid"));
                boolean ok = viewer != null && viewer.get("premium").equals("1") && active(p(p, "contactid")) != null;
                if (ok) {
                    contacts.add(p(p, "profileid") + ">" + p(p, "contactid"));
                }
                return success(ok);
            }
            default:
                return null;
        }
    }

    /** RegisterUser.php: the new profileid, or null when the email is already registered. */
    public synchronized String register(Map<String, String> p) {
        for (Map<String, String> profile : profiles.values()) {
            if (profile.get("email").equalsIgnoreCase(p(p, "email"))) {
                return null;
            }
        }
        String id = String.valueOf(nextId++);
        Map<String, String> profile = new HashMap<>();
        for (String key : REGISTER_KEYS) {
            profile.put(key, p(p, key));
        }
        profile.put("profileid", id);
        profile.put("age", age(profile.get("dob")));
        profile.put("imagepath", "");
        profile.put("compressimagepath", "");
        profile.put("active", "1");
        profile.put("premium", "0");
        profiles.put(id, profile);
        return id;
    }

    private boolean storeImages(String email, String full, String compressed) {
        Map<String, String> profile = byEmail(email == null ? "" : email);
        if (profile == null || full == null || compressed == null) {
            return false;
        }
        byte[] fullBytes;
        byte[] compressedBytes;
        try {
            fullBytes = Base64.getDecoder().decode(full.replaceAll("\\s", ""));
            compressedBytes = Base64.getDecoder().decode(compressed.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return false;
        }
        String file = profile.get("profileid") + ".png";
        userImages.put(file, fullBytes);
        compressImages.put(file, compressedBytes);
        profile.put("imagepath", file);
        profile.put("compressimagepath", file);
        return true;
    }

    private String login(String email, String password) {
        Map<String, String> profile = byEmail(email);
        if (profile == null || !profile.get("password").equals(password)) {
            return obj("success", "0");
        }
        Map<String, String> row = row(profile, profile.get("profileid"));
        row.put("gender", profile.get("gender"));
        row.put("password", profile.get("password"));
        return "{\"success\":\"1\",\"profile\":[" + json(row) + "]}";
    }

    private boolean update(Map<String, String> p) {
        Map<String, String> profile = byEmail(p(p, "email"));
        if (profile == null) {
            return false;
        }
        boolean changed = false;
        for (String key : EDITABLE_KEYS) {
            String value = p.get(key);
            if (value != null && !value.equals(profile.get(key))) {
                profile.put(key, value);
                changed = true;
            }
        }
        profile.put("age", age(profile.get("dob")));
        return changed;
    }

    /**
     * getmatchedprofiles / getfiltermatchedprofiles: active profiles of the other gender, not the asker, nor those
     * the asker sent interest to, ignored or saw the contact of (so the rows shown are the rows paged).
     */
    private List<Map<String, String>> matched(Map<String, String> p, boolean filter) {
        String field = CATEGORIES.get(p(p, "category"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> profile : profiles.values()) {
            String key = p(p, "profileid") + ">" + profile.get("profileid");
            if (profile.get("active").equals("1")
                    && !requests.containsKey(key) && !ignores.contains(key) && !contacts.contains(key)
                    && !profile.get("gender").equals(p(p, "gender"))
                    && !profile.get("profileid").equals(p(p, "profileid"))
                    && !profile.get("email").equalsIgnoreCase(p(p, "email"))
                    && (!filter || field == null || profile.get(field).equals(p(p, "subcategory")))) {
                found.add(profile);
            }
        }
        return found;
    }

    private boolean relate(Set<String> relation, String sender, String receiver) {
        return active(sender) != null && active(receiver) != null && relation.add(sender + ">" + receiver);
    }

    private static List<String> targets(Set<String> relation, String sender) {
        List<String> ids = new ArrayList<>();
        for (String key : relation) {
            if (sender(key).equals(sender)) {
                ids.add(receiver(key));
            }
        }
        return ids;
    }

    /** The active profiles of these ids, each once, in the given order. */
    private List<Map<String, String>> profilesOf(List<String> ids) {
        List<Map<String, String>> found = new ArrayList<>();
        for (String id : new LinkedHashSet<>(ids)) {
            Map<String, String> profile = active(id);
            if (profile != null) {
                found.add(profile);
            }
        }
        return found;
    }

    /** {"profile":[...]}, paged by start (offset) and end (row count), flags as the asker sees them. */
    private String list(List<Map<String, String>> found, String asker, Map<String, String> p) {
        int start = number(p.get("start"), 0);
        int count = number(p.get("end"), Integer.MAX_VALUE);
        StringBuilder out = new StringBuilder("{\"profile\":[");
        for (int i = start; i < found.size() && i - start < count; i++) {
            if (i > start) {
                out.append(',');
            }
            out.append(json(row(found.get(i), asker)));
        }
        return out.append("]}").toString();
    }

    private Map<String, String> row(Map<String, String> profile, String asker) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : PROFILE_KEYS) {
            row.put(key, profile.get(key));
        }
        String key = asker + ">" + profile.get("profileid");
        row.put("shortlist", shortlists.contains(key) ? "1" : "0");
        row.put("request", requests.containsKey(key) ? "1" : "0");
        row.put("ignore", ignores.contains(key) ? "1" : "0");
        row.put("contactseen", contacts.contains(key) ? "1" : "0");
        row.put("firebasetoken", profile.get("firebasetoken"));
        return row;
    }

    // ---- lookups ----

    private Map<String, String> active(String id) {
        Map<String, String> profile = profiles.get(id);
        return profile != null && profile.get("active").equals("1") ? profile : null;
    }

    private Map<String, String> byEmail(String email) {
        for (Map<String, String> profile : profiles.values()) {
            if (profile.get("active").equals("1") && profile.get("email").equalsIgnoreCase(email)) {
                return profile;
            }
        }
        return null;
    }

    private Map<String, String> byMobile(String mobile) {
        for (Map<String, String> profile : profiles.values()) {
            if (profile.get("active").equals("1") && profile.get("mobile").equals(mobile)) {
                return profile;
            }
        }
        return null;
    }

    // ---- Java API for tests ----

    /** Clears all state (profiles, images, relations, records); the payment keys and RSA key pair stay. */
    public synchronized void reset() {
        profiles.clear();
        nextId = 1;
        userImages.clear();
        compressImages.clear();
        shortlists.clear();
        ignores.clear();
        contacts.clear();
        requests.clear();
        views.clear();
        notifications.clear();
        feedback.clear();
        transactions.clear();
        broken.clear();
    }

    /**
     * Until reset(), the call (as "checkid") does nothing and answers with this body, or with status 500
     * when the body is null.
     */
    public synchronized void breakCall(String call, String body) {
        broken.put(call, body);
    }

    private synchronized boolean isBroken(String call) {
        return broken.containsKey(call);
    }

    private synchronized String brokenAnswer(String call) {
        return broken.get(call);
    }

    /** A copy of the stored fields of the profile with this email (active or not), or null. */
    public synchronized Map<String, String> profileByEmail(String email) {
        for (Map<String, String> profile : profiles.values()) {
            if (profile.get("email").equalsIgnoreCase(email)) {
                return new HashMap<>(profile);
            }
        }
        return null;
    }

    /** A copy of the stored fields of the profile with this id (active or not), or null. */
    public synchronized Map<String, String> profileById(String profileid) {
        Map<String, String> profile = profiles.get(profileid);
        return profile == null ? null : new HashMap<>(profile);
    }

    public synchronized boolean isActive(String profileid) {
        return active(profileid) != null;
    }

    public synchronized boolean isPremium(String profileid) {
        Map<String, String> profile = profiles.get(profileid);
        return profile != null && profile.get("premium").equals("1");
    }

    public synchronized boolean isShortlisted(String senderid, String receiverid) {
        return shortlists.contains(senderid + ">" + receiverid);
    }

    public synchronized boolean isIgnored(String senderid, String receiverid) {
        return ignores.contains(senderid + ">" + receiverid);
    }

    public synchronized boolean isContactSeen(String viewerid, String contactid) {
        return contacts.contains(viewerid + ">" + contactid);
    }

    /** "1" pending, "2" accepted, "3" declined, or null when senderid never sent receiverid a request. */
    public synchronized String requestStatus(String senderid, String receiverid) {
        return requests.get(senderid + ">" + receiverid);
    }

    /** The ids of those who viewed this profile, newest first. */
    public synchronized List<String> viewers(String profileid) {
        List<String> ids = new ArrayList<>();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (receiver(views.get(i)).equals(profileid)) {
                ids.add(sender(views.get(i)));
            }
        }
        return ids;
    }

    public synchronized List<Notification> notifications() {
        return new ArrayList<>(notifications);
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<Transaction> transactions() {
        return new ArrayList<>(transactions);
    }

    /** The full-size PNG served at userimage/NAME, or null. */
    public synchronized byte[] userImage(String name) {
        return userImages.get(name);
    }

    /** The 200x200 PNG served at compressuserimage/NAME, or null. */
    public synchronized byte[] compressImage(String name) {
        return compressImages.get(name);
    }

    public String payuKey() {
        return payuKey;
    }

    public String accessCode() {
        return accessCode;
    }

    public String merchantId() {
        return merchantId;
    }

    /** What getRSAKey.php answers: the base64 X.509 encoding of the public key. */
    String publicKey() {
        return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
    }

    /** Decrypts an enc_val (base64, RSA/ECB/PKCS1Padding with the public key of getRSAKey.php) to its text. */
    public String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(base64.replaceAll("\\s", "")));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decrypt enc_val", e);
        }
    }

    // ---- small helpers ----

    private static String p(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private static String sender(String key) {
        return key.substring(0, key.indexOf('>'));
    }

    private static String receiver(String key) {
        return key.substring(key.indexOf('>') + 1);
    }

    private static int number(String text, int fallback) {
        try {
            return Math.max(0, Integer.parseInt(text.trim()));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Whole years from a "yyyy-MM-dd" date of birth to today; "" when it is not such a date. */
    static String age(String dob) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(dob), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String random(String alphabet, int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return out.toString();
    }

    private static String success(boolean ok) {
        return obj("success", ok ? "1" : "0");
    }

    private static String obj(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return json(map);
    }

    private static String json(Map<String, String> map) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            quote(out, entry.getKey());
            out.append(':');
            quote(out, entry.getValue() == null ? "" : entry.getValue());
        }
        return out.append('}').toString();
    }

    private static void quote(StringBuilder out, String text) {
        out.append('"');
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        out.append('"');
    }
}
