// Stand-in for the company's backend server (login and API hosts) and the firmware host: a small
// HTTPS server with an in-memory store, answering the endpoints the app calls.
// Every reply is HTTP 200 with {"result","errorCode","message","data":{...}}; errors use
// the codes of models/NokeError.kt. All hosts are served on one port and routed by path.
package com.ixlatix.nokepro.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {
    public static final int PAGE = 20;
    static final String[] HOSTS = {"api.service.example", "v1.api.lockservice.example", "login-alt.service.example",
            "api-dev.service.example", "api-beta.service.example", "firmware.service.example", "*.service.example",
            "primary-api.example", "backup-api.example"};
    static final String[] FLAGS = {"requireLockNotifications", "requireLockLockedConfirmation", "enableTouch", "enable1step"};
    static final Set<String> OPEN = Set.of("company/app/login/", "company/app/login/update/check/", "user/password/forget/",
            "device/", "download/");
    static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final String FIRMWARE_VERSION = "1.0.1";

    interface Route { JsonObject run(Call c); }

    static final class Call {
        final JsonObject b;
        final JsonObject top = new JsonObject();
        JsonObject me;
        Call(JsonObject b) { this.b = b; }
        int cid() { return me.get("companyId").getAsInt(); }
        int uid() { return me.get("id").getAsInt(); }
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final transient JsonObject data;
        Fail(int code, String message) { this(code, message, new JsonObject()); }
        Fail(int code, String message, JsonObject data) { super(message); this.code = code; this.data = data; }
    }

    private final Map<Integer, JsonObject> store = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private int nextId = 1;
    private boolean updateRequired;
    private HttpsServer http;
    private ExecutorService pool;

    /**
     * Starts on 127.0.0.1:port (0 = any free port; another loopback address with -Dstandin.address) with the keystore named by javax.net.ssl.trustStore (default
     * target/standin.p12, password javax.net.ssl.trustStorePassword or "changeit"), which keytool creates if missing.
     */
    public static StandInServer start(int port) {
        String file = System.getProperty("javax.net.ssl.trustStore", "target/standin.p12");
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        StandInServer server = new StandInServer();
        try {
            server.listen(port, new File(file), password.toCharArray());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void listen(int port, File keystore, char[] password) throws Exception {
        if (!keystore.exists()) {
            keystore.getAbsoluteFile().getParentFile().mkdirs();
            String san = Arrays.stream(HOSTS).map(h -> "dns:" + h).collect(Collectors.joining(",")) + ",ip:127.0.0.1";
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + HOSTS[0], "-ext", "SAN=" + san, "-storetype", "PKCS12",
                    "-keystore", keystore.getAbsolutePath(), "-storepass", new String(password), "-keypass", new String(password))
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, password); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        routes();
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1")), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            JsonObject body;
            try {
                body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                body = new JsonObject();
            }
            Object reply;
            synchronized (this) { reply = dispatch(path, body, ex.getRequestHeaders().getFirst("Authorization")); }
            byte[] out = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/zip" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
    }

    private Object dispatch(String path, JsonObject body, String auth) {
        Call c = new Call(body);
        JsonObject reply;
        try {
            Route r = routes.get(path);
            if (r == null) throw new Fail(10, "Unknown path " + path);
            if (!OPEN.contains(path)) c.me = authorize(auth);
            if (path.equals("download/")) return download(body);
            reply = obj("result", "success", "errorCode", 0, "message", "", "data", r.run(c));
        } catch (Fail f) {
            reply = obj("result", "failure", "errorCode", f.code, "message", f.getMessage(), "data", f.data);
        } catch (RuntimeException e) {
            reply = obj("result", "failure", "errorCode", 10, "message", "Internal server error: " + e, "data", obj());
        }
        for (Map.Entry<String, JsonElement> e : c.top.entrySet()) reply.add(e.getKey(), e.getValue());
        return reply;
    }

    private JsonObject authorize(String auth) {
        Integer id = auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring(7).trim());
        JsonObject me = id == null ? null : store.get(id);
        if (me == null) throw new Fail(9, "Expired token");
        return me;
    }

    // ---- routes ----

    private void routes() {
        // Login and account
        routes.put("company/app/login/", c -> {
            List<JsonObject> users = matchUsers(s(c.b, "userName"), s(c.b, "countryCode"), s(c.b, "companyDomain"));
            users.removeIf(u -> s(u, "password") == null || !s(u, "password").equals(s(c.b, "password")));
            if (users.isEmpty()) throw new Fail(8, "Invalid credentials");
            if (users.size() > 1) companies(c, users);
            JsonObject u = users.get(0), company = store.get(n(u, "companyId", 0));
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, id(u));
            c.top.addProperty("token", token);
            JsonObject d = userView(u);
            d.add("companyId", company.get("id"));
            d.add("companyName", company.get("companyName"));
            d.add("domain", company.get("domain"));
            d.add("permissions", u.get("permissions").deepCopy());
            d.add("passwordUpdate", u.get("passwordUpdate"));
            for (String flag : FLAGS) d.add(flag, company.get(flag));
            return d;
        });
        routes.put("company/app/login/update/check/", c -> {
            c.top.addProperty("hasUpdated", updateRequired);
            return obj();
        });
        routes.put("user/password/forget/", c -> {
            List<JsonObject> users = matchUsers(s(c.b, "userName"), s(c.b, "countryCode"), s(c.b, "companyDomain"));
            if (users.isEmpty()) throw new Fail(25, "Email not found");
            if (users.size() > 1) companies(c, users);
            users.get(0).addProperty("resetRequested", true);
            return obj();
        });
        routes.put("user/password/update/", c -> {
            c.me.addProperty("password", required(c.b, "newPassword"));
            c.me.addProperty("passwordUpdate", 0);
            return obj();
        });

        // Locks
        routes.put("user/locks/", c -> {
            Map<Integer, Boolean> access = access(c.me);
            JsonArray locks = new JsonArray();
            access.forEach((id, offline) -> locks.add(lockView(store.get(id), offline, c.uid())));
            return obj("locks", locks, "userLocksHash", hash(access));
        });
        routes.put("lock/since/", c -> {
            Map<Integer, Boolean> access = access(c.me);
            if (!hash(access).equals(s(c.b, "userLocksHash"))) throw new Fail(83, "Needs refresh");
            Instant since = instant(s(c.b, "lastUpdated"), "UTC");
            JsonArray locks = new JsonArray();
            access.forEach((id, offline) -> {
                JsonObject l = store.get(id);
                if (since == null || !Instant.parse(s(l, "lastUpdated")).isBefore(since)) locks.add(lockView(l, offline, c.uid()));
            });
            return obj("locks", locks, "userLocksHash", hash(access));
        });
        routes.put("lock/get/all/", c -> {
            need(c, "manage_locks");
            return page(c, "locks", all("lock", c.cid()).stream().map(l -> lockView(l, false, 0)).collect(Collectors.toList()));
        });
        routes.put("lock/unlock/", c -> openCommands(c, "unlock"));
        routes.put("lock/unshackle/", c -> openCommands(c, "unshackle"));
        routes.put("lock/setup/", c -> {
            need(c, "manage_locks", "installer_flag");
            String mac = required(c.b, "mac");
            if (deviceByMac(mac) != null) throw new Fail(43, "Lock already set up");
            JsonObject l = addDevice("lock", c.cid(), Objects.requireNonNullElse(s(c.b, "name"), mac), mac, "3P");
            c.me.getAsJsonArray("locks").add(id(l));
            return commands(command(session(c), mac, s(l, "key"), "setup"));
        });
        routes.put("lock/profile/", c -> lockView(c.b.has("id") ? find("lock", c, n(c.b, "id", 0), 12)
                : byMac(s(c.b, "macAddress"), c, "lock", 12), false, 0));
        routes.put("lock/find/", c -> lockView(byMac(s(c.b, "macAddress"), c, "lock", 12), false, 0));
        routes.put("lock/edit/", c -> {
            need(c, "manage_locks");
            JsonObject l = find("lock", c, n(c.b, "id", 0), 12);
            if (s(c.b, "name") != null) l.addProperty("name", s(c.b, "name"));
            return touch(l);
        });
        routes.put("lock/delete/", c -> {
            need(c, "manage_locks");
            remove(find("lock", c, n(c.b, "id", 0), 12));
            return obj();
        });
        routes.put("lock/state/update/", c -> {
            JsonObject l = find("lock", c, n(c.b, "id", 0), 12);
            l.addProperty("lockState", required(c.b, "lockState"));
            return touch(l);
        });
        routes.put("lock/location/update/", c -> {
            JsonObject l = byMac(s(c.b, "mac"), c, "lock", 12);
            l.addProperty("latitude", required(c.b, "latitude"));
            l.addProperty("longitude", required(c.b, "longitude"));
            return touch(l);
        });
        routes.put("lock/upload/", c -> {
            for (JsonElement e : array(c.b, "data")) {
                JsonObject item = e.getAsJsonObject(), lock = deviceByMac(item.has("mac") ? s(item, "mac") : s(c.b, "mac"));
                addActivity(c.me, lock != null && n(lock, "companyId", 0) == c.cid() ? lock : null,
                        Objects.requireNonNullElse(s(item, "action"), "device_upload"), s(item, "uuid"), null,
                        s(item, "latitude"), s(item, "longitude"));
            }
            return obj();
        });

        // Fobs and quick clicks
        routes.put("fob/get/all/", c -> {
            need(c, "manage_fobs");
            return page(c, "userFobs", all("fob", c.cid()).stream().map(this::fobView).collect(Collectors.toList()));
        });
        routes.put("user/fobs/", c -> obj("userFobs", arr(all("fob", c.cid()).stream()
                .filter(f -> n(f, "assignedTo", 0) == c.uid()).map(this::fobView).collect(Collectors.toList()))));
        routes.put("fob/setup/", c -> {
            need(c, "manage_fobs");
            String mac = required(c.b, "mac");
            if (deviceByMac(mac) != null) throw new Fail(42, "Fob already set up");
            JsonObject user = find("user", c, n(c.b, "userId", c.uid()), 48);
            JsonObject f = addDevice("fob", c.cid(), Objects.requireNonNullElse(s(c.b, "name"), mac), mac, "2F");
            f.add("assignedTo", user.get("id"));
            return commands(command(session(c), mac, s(f, "key"), "fobsetup"));
        });
        routes.put("fob/sync/", c -> {
            JsonObject f = byMac(s(c.b, "mac"), c, "fob", 29);
            String session = session(c), mac = s(f, "macAddress"), key = s(f, "key");
            int userId = n(c.b, "userId", c.uid());
            List<String> cmds = new ArrayList<>(List.of(command(session, mac, key, "sync")));
            for (JsonObject qc : all("quickClick", c.cid())) {
                if (n(qc, "userId", 0) == userId) cmds.add(command(session, mac, key, "quickclick:" + n(qc, "lockId", 0)));
            }
            f.addProperty("syncFlag", 0);
            touch(f);
            return commands(cmds.toArray(new String[0]));
        });
        routes.put("fob/details/", c -> obj("userFobs", arr(List.of(fobView(find("fob", c, n(c.b, "id", 0), 44))))));
        routes.put("fob/edit/", c -> {
            JsonObject f = find("fob", c, n(c.b, "id", 0), 44);
            if (c.b.has("assignedTo") || n(f, "assignedTo", 0) != c.uid()) need(c, "manage_fobs");
            if (c.b.has("assignedTo")) f.add("assignedTo", find("user", c, n(c.b, "assignedTo", 0), 48).get("id"));
            if (s(c.b, "name") != null) f.addProperty("name", s(c.b, "name"));
            return touch(f);
        });
        routes.put("quickclick/assign/", c -> {
            need(c, "manage_qc", "manage_quick_clicks", "create_group_qc");
            for (JsonElement e : array(c.b, "assignments")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject lock = find("lock", c, n(a, "lockId", 0), 12), user = find("user", c, n(a, "userId", 0), 48);
                for (int i = 0; i < n(a, "quantity", 1); i++) addQuickClick(id(user), id(lock));
            }
            return obj();
        });
        routes.put("quickclick/delete/", c -> {
            need(c, "manage_qc", "manage_quick_clicks", "create_group_qc");
            store.remove(id(find("quickClick", c, n(c.b, "id", 0), 28)));
            return obj();
        });

        // Users
        routes.put("user/get/all/", c -> {
            need(c, "manage_users");
            return page(c, "users", all("user", c.cid()).stream().map(StandInServer::userView).collect(Collectors.toList()));
        });
        routes.put("user/profile/", c -> {
            JsonObject u = find("user", c, n(c.b, "id", 0), 48);
            if (id(u) != c.uid()) need(c, "manage_users", "manage_groups_users");
            JsonObject d = userView(u);
            d.add("locks", arr(access(u).keySet().stream().map(id -> lockView(store.get(id), false, 0)).collect(Collectors.toList())));
            d.add("fobs", arr(all("fob", c.cid()).stream().filter(f -> n(f, "assignedTo", 0) == id(u)).map(this::fobView)
                    .collect(Collectors.toList())));
            d.add("groups", arr(all("group", c.cid()).stream().filter(g -> ids(g, "userIds").contains(id(u))).map(this::groupView)
                    .collect(Collectors.toList())));
            d.add("quickClicks", arr(all("quickClick", c.cid()).stream().filter(q -> n(q, "userId", 0) == id(u))
                    .map(this::quickClickView).collect(Collectors.toList())));
            d.add("permissions", u.get("permissions").deepCopy());
            return d;
        });
        routes.put("user/create/", c -> {
            need(c, "manage_users", "create_app_users");
            String email = Objects.requireNonNullElse(s(c.b, "username"), ""), phone = Objects.requireNonNullElse(s(c.b, "mobilePhone"), "");
            if (email.isEmpty() && phone.isEmpty()) throw new Fail(71, "Email or phone required");
            if (!email.isEmpty() && all("user", c.cid()).stream().anyMatch(u -> email.equalsIgnoreCase(s(u, "username")))) {
                throw new Fail(14, "Username already exists");
            }
            List<String> permissions = has(c.me, "manage_users") ? strings(c.b, "permissions") : List.of("app_flag");
            JsonObject u = addUser(c.cid(), required(c.b, "name"), email, phone,
                    Objects.requireNonNullElse(s(c.b, "phoneCountryCode"), "1"), null, permissions);
            u.addProperty("passwordUpdate", 1);
            return userView(u);
        });
        routes.put("user/edit/", c -> {
            JsonObject u = find("user", c, n(c.b, "id", 0), 48);
            if (id(u) != c.uid() || c.b.has("permissions")) need(c, "manage_users");
            String email = s(c.b, "username");
            if (email != null && !email.isEmpty() && all("user", c.cid()).stream()
                    .anyMatch(o -> o != u && email.equalsIgnoreCase(s(o, "username")))) throw new Fail(14, "Username already exists");
            for (String k : new String[]{"name", "username", "mobilePhone"}) if (s(c.b, k) != null) u.addProperty(k, s(c.b, k));
            if (c.b.has("permissions")) u.add("permissions", arr(strings(c.b, "permissions")));
            return obj();
        });
        routes.put("user/delete/", c -> {
            need(c, "manage_users");
            remove(find("user", c, n(c.b, "id", 0), 48));
            return obj();
        });

        // Groups
        routes.put("group/get/all/", c -> {
            need(c, "manage_groups");
            return page(c, "groups", all("group", c.cid()).stream().map(this::groupView).collect(Collectors.toList()));
        });
        routes.put("group/create/", c -> {
            need(c, "manage_groups");
            JsonObject g = addGroup(c.cid(), required(c.b, "name"), Objects.requireNonNullElse(s(c.b, "groupType"), "online"),
                    members(c, "userIds", "user", 48), members(c, "lockIds", "lock", 12));
            for (JsonElement e : array(c.b, "schedule")) {
                JsonObject in = e.getAsJsonObject(), sch = obj("id", nextId++);
                String tz = Objects.requireNonNullElse(s(in, "tzid"), "UTC");
                for (String k : new String[]{"startDate", "endDate", "expiration"}) sch.addProperty(k, utc(s(in, k), tz));
                sch.addProperty("allDay", in.has("allDay") && in.get("allDay").getAsBoolean());
                sch.addProperty("repeatType", Objects.requireNonNullElse(s(in, "repeatType"), "none"));
                for (String k : new String[]{"name", "tzid", "count", "interval", "options"}) if (in.has(k)) sch.add(k, in.get(k).deepCopy());
                g.getAsJsonArray("schedules").add(sch);
            }
            return groupView(g);
        });
        routes.put("group/profile/", c -> {
            need(c, "manage_groups", "manage_groups_users");
            JsonObject g = find("group", c, n(c.b, "id", 0), 20), d = groupView(g);
            d.add("schedules", g.get("schedules").deepCopy());
            return d;
        });
        routes.put("group/edit/", c -> {
            need(c, "manage_groups", "manage_groups_users");
            JsonObject g = find("group", c, n(c.b, "id", 0), 20);
            if (s(c.b, "name") != null) g.addProperty("name", s(c.b, "name"));
            List<Integer> users = members(c, "userIds", "user", 48), locks = members(c, "lockIds", "lock", 12);
            if (c.b.has("userIds")) g.add("userIds", arr(users)); // a list sent replaces the group's, even an empty one
            if (c.b.has("lockIds")) g.add("lockIds", arr(locks));
            return obj();
        });
        routes.put("group/delete/", c -> {
            need(c, "manage_groups");
            store.remove(id(find("group", c, n(c.b, "id", 0), 20)));
            return obj();
        });

        // Activity
        routes.put("activity/", c -> {
            int userId = has(c.me, "manage_users") ? n(c.b, "userId", 0) : c.uid();
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject a : all("activity", c.cid())) {
                if (userId == 0 || n(a, "byWhoId", 0) == userId) logs.add(0, strip(a, "kind", "companyId"));
            }
            return page(c, "activity", logs);
        });
        routes.put("activity/details/", c -> {
            JsonObject a = find("activity", c, n(c.b, "eventId", 0), 13), d = strip(a, "kind", "companyId");
            d.add("details", a.get("actionDetails").deepCopy());
            return d;
        });
        routes.put("activity/upload/", c -> {
            for (JsonElement e : array(c.b, "details")) {
                JsonObject in = e.getAsJsonObject(), updated = in.has("objectUpdated") ? in.getAsJsonObject("objectUpdated") : obj();
                JsonObject lock = store.get(n(updated, "id", 0));
                JsonObject internal = in.has("actionInternalDetails") ? in.getAsJsonObject("actionInternalDetails") : obj();
                JsonObject details = internal.has("details") ? internal.getAsJsonObject("details") : obj();
                boolean ours = lock != null && "lock".equals(s(lock, "kind")) && n(lock, "companyId", 0) == c.cid();
                addActivity(c.me, ours ? lock : null, Objects.requireNonNullElse(s(in, "action"), "app_activity"),
                        s(in, "uuid"), s(in, "rangeDateStart"), s(details, "latitude"), s(details, "longitude"));
            }
            return obj();
        });

        // Firmware host
        routes.put("device/", c -> {
            c.top.add("liveImages", new JsonArray());
            c.top.add("commands", new JsonArray());
            JsonObject user = firmwareUser(c.b), lock = deviceByMac(s(c.b, "mac"));
            if (lock == null || !"lock".equals(s(lock, "kind")) || n(lock, "companyId", 0) != n(user, "companyId", 0)) {
                throw new Fail(12, "Lock not found");
            }
            JsonObject d = commands(command(session(c), s(lock, "macAddress"), s(lock, "key"), "firmware"));
            c.top.getAsJsonArray("liveImages").add(obj("file", s(lock, "hwVersion") + "-firmware-" + FIRMWARE_VERSION + ".zip",
                    "version", FIRMWARE_VERSION));
            c.top.add("commands", d.get("commands").deepCopy());
            return d;
        });
        routes.put("download/", c -> null); // answered by download()
    }

    private byte[] download(JsonObject b) {
        firmwareUser(b);
        String file = Objects.requireNonNullElse(s(b, "file"), "");
        if (!file.matches("[0-9A-Za-z]+-firmware-" + FIRMWARE_VERSION.replace(".", "\\.") + "\\.zip")) throw new Fail(28, "File not found");
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("manifest.json"));
                zip.write(("{\"manifest\":{\"application\":{\"bin_file\":\"app.bin\",\"version\":\"" + FIRMWARE_VERSION + "\"}}}")
                        .getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("app.bin"));
                byte[] image = new byte[256];
                for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7 + file.length());
                zip.write(image);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject firmwareUser(JsonObject b) {
        List<JsonObject> users = matchUsers(s(b, "username"), null, s(b, "domain"));
        users.removeIf(u -> s(u, "password") == null || !s(u, "password").equals(s(b, "password")));
        if (users.size() != 1) throw new Fail(8, "Invalid credentials");
        return users.get(0);
    }

    // ---- rules ----

    /** Users named by email (no countryCode) or by phone number and dial code, in the company of domain if given. */
    private List<JsonObject> matchUsers(String name, String countryCode, String domain) {
        Integer cid = null;
        if (domain != null && !domain.isEmpty()) {
            cid = all("company", null).stream().filter(o -> domain.equalsIgnoreCase(s(o, "domain"))).map(StandInServer::id)
                    .findFirst().orElseThrow(() -> new Fail(49, "Company not found"));
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : all("user", cid)) {
            boolean match = countryCode == null ? name != null && name.equalsIgnoreCase(s(u, "username"))
                    : !digits(name).isEmpty() && digits(name).equals(digits(s(u, "mobilePhone"))) && countryCode.equals(s(u, "countryCode"));
            if (match) users.add(u);
        }
        return users;
    }

    private void companies(Call c, List<JsonObject> users) {
        JsonArray list = new JsonArray();
        users.stream().map(u -> store.get(n(u, "companyId", 0))).distinct()
                .forEach(co -> list.add(obj("companyName", co.get("companyName"), "domain", co.get("domain"))));
        c.top.addProperty("responseType", "companies");
        throw new Fail(103, "Multiple companies", obj("companies", list));
    }

    /** Locks the user may open now, mapped to whether they are also given offline keys (through offline groups). */
    private Map<Integer, Boolean> access(JsonObject u) {
        Map<Integer, Boolean> access = new TreeMap<>();
        for (int id : ids(u, "locks")) access.put(id, false);
        for (JsonObject g : all("group", n(u, "companyId", 0))) {
            if (!ids(g, "userIds").contains(id(u)) || !scheduleActive(g)) continue;
            for (int id : ids(g, "lockIds")) access.merge(id, "offline".equals(s(g, "groupType")), Boolean::logicalOr);
        }
        access.keySet().removeIf(id -> store.get(id) == null || !"lock".equals(s(store.get(id), "kind")));
        return access;
    }

    /** A group without schedules always applies; otherwise one schedule must have started and not expired. */
    private static boolean scheduleActive(JsonObject group) {
        JsonArray schedules = group.getAsJsonArray("schedules");
        Instant now = Instant.now();
        for (JsonElement e : schedules) {
            Instant start = instant(s(e.getAsJsonObject(), "startDate"), "UTC"), end = instant(s(e.getAsJsonObject(), "expiration"), "UTC");
            if ((start == null || !now.isBefore(start)) && (end == null || !now.isAfter(end))) return true;
        }
        return schedules.size() == 0;
    }

    private JsonObject openCommands(Call c, String op) {
        JsonObject l = byMac(s(c.b, "mac"), c, "lock", 12);
        String session = session(c);
        if (!access(c.me).containsKey(id(l))) {
            boolean grouped = all("group", c.cid()).stream().anyMatch(g -> ids(g, "userIds").contains(c.uid()) && ids(g, "lockIds").contains(id(l)));
            throw grouped ? new Fail(33, "No active schedule") : new Fail(11, "Permission denied");
        }
        return commands(command(session, s(l, "macAddress"), s(l, "key"), op));
    }

    private static String hash(Map<Integer, Boolean> access) {
        return digest("SHA-1", access.toString());
    }

    /** The command the server sends for an operation: a digest of the session, the lock's MAC and key, and the operation. */
    public static String command(String session, String mac, String key, String op) {
        return digest("SHA-256", session + "|" + mac + "|" + key + "|" + op).substring(0, 40);
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String session(Call c) {
        String session = s(c.b, "session");
        if (session == null || session.isEmpty()) throw new Fail(34, "Session could not be parsed");
        return session;
    }

    private static JsonObject commands(String... cmds) {
        return obj("commands", arr(Arrays.asList(cmds)));
    }

    private static JsonObject page(Call c, String key, List<JsonObject> items) {
        int page = Math.max(1, n(c.b, "page", 1));
        return obj(key, arr(items.stream().skip((long) (page - 1) * PAGE).limit(PAGE).collect(Collectors.toList())),
                "page", page, "pageCount", (items.size() + PAGE - 1) / PAGE);
    }

    private List<Integer> members(Call c, String key, String kind, int code) {
        List<Integer> list = ids(c.b, key);
        for (int id : list) find(kind, c, id, code);
        return list;
    }

    private static void need(Call c, String... anyOf) {
        if (!has(c.me, anyOf)) throw new Fail(11, "Permission denied");
    }

    private static boolean has(JsonObject user, String... anyOf) {
        List<String> permissions = strings(user, "permissions");
        return Arrays.stream(anyOf).anyMatch(permissions::contains);
    }

    /** Removes a lock or user and every reference to it. */
    private void remove(JsonObject o) {
        int id = id(o);
        store.remove(id);
        tokens.values().removeIf(v -> v == id);
        for (JsonObject x : new ArrayList<>(store.values())) {
            for (String k : new String[]{"locks", "userIds", "lockIds"}) {
                if (x.has(k)) x.add(k, arr(ids(x, k).stream().filter(i -> i != id).collect(Collectors.toList())));
            }
            if ("quickClick".equals(s(x, "kind")) && (n(x, "userId", 0) == id || n(x, "lockId", 0) == id)) store.remove(id(x));
            if ("fob".equals(s(x, "kind")) && n(x, "assignedTo", 0) == id) x.addProperty("assignedTo", 0);
        }
    }

    // ---- views: the JSON the app parses ----

    private JsonObject lockView(JsonObject l, boolean offline, int userId) {
        JsonObject v = strip(l, "kind", "companyId", "key");
        if (offline) {
            v.add("key", l.get("key"));
            v.addProperty("command", digest("SHA-1", s(l, "key") + "|offline|" + userId));
        }
        return v;
    }

    private JsonObject fobView(JsonObject f) {
        JsonObject v = strip(f, "kind", "companyId", "key"), user = store.get(n(f, "assignedTo", 0));
        v.add("userFobId", f.get("id"));
        v.addProperty("assignedName", user == null ? "" : s(user, "name"));
        v.addProperty("lockCount", all("quickClick", n(f, "companyId", 0)).stream()
                .filter(q -> n(q, "userId", -1) == n(f, "assignedTo", 0)).count());
        return v;
    }

    private static JsonObject userView(JsonObject u) {
        return obj("id", u.get("id"), "name", u.get("name"), "username", u.get("username"), "mobilePhone", u.get("mobilePhone"));
    }

    private JsonObject groupView(JsonObject g) {
        JsonObject v = strip(g, "kind", "companyId", "userIds", "lockIds", "schedules");
        v.add("users", arr(ids(g, "userIds").stream().map(id -> userView(store.get(id))).collect(Collectors.toList())));
        v.add("locks", arr(ids(g, "lockIds").stream().map(id -> obj("id", id, "name", store.get(id).get("name"))).collect(Collectors.toList())));
        v.addProperty("userCount", ids(g, "userIds").size());
        v.addProperty("lockCount", ids(g, "lockIds").size());
        return v;
    }

    private JsonObject quickClickView(JsonObject q) {
        JsonObject u = store.get(n(q, "userId", 0)), l = store.get(n(q, "lockId", 0));
        return obj("id", q.get("id"), "useCount", q.get("useCount"),
                "userItem", obj("id", u.get("id"), "name", u.get("name"), "username", u.get("username")),
                "lockItem", obj("id", l.get("id"), "macAddress", l.get("macAddress"), "name", l.get("name"), "serial", l.get("serial")));
    }

    // ---- store ----

    private JsonObject put(String kind, Integer companyId, Object... kv) {
        JsonObject o = obj("id", nextId++, "kind", kind, "companyId", companyId);
        if (companyId == null) o.remove("companyId");
        obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        store.put(id(o), o);
        return o;
    }

    private List<JsonObject> all(String kind, Integer companyId) {
        return store.values().stream().filter(o -> kind.equals(s(o, "kind"))
                && (companyId == null || companyId == n(o, "companyId", 0))).collect(Collectors.toList());
    }

    private JsonObject find(String kind, Call c, int id, int code) {
        JsonObject o = store.get(id);
        if (o == null || !kind.equals(s(o, "kind")) || n(o, "companyId", 0) != c.cid()) throw new Fail(code, kind + " " + id + " not found");
        return o;
    }

    /** A lock or fob of the caller's company by MAC address. */
    private JsonObject byMac(String mac, Call c, String kind, int code) {
        JsonObject o = deviceByMac(mac);
        if (o == null || !kind.equals(s(o, "kind")) || n(o, "companyId", 0) != c.cid()) throw new Fail(code, kind + " " + mac + " not found");
        return o;
    }

    private JsonObject deviceByMac(String mac) {
        return store.values().stream().filter(o -> mac != null && mac.equalsIgnoreCase(s(o, "macAddress"))).findFirst().orElse(null);
    }

    private int companyId(String domain) {
        return all("company", null).stream().filter(o -> domain.equalsIgnoreCase(s(o, "domain"))).mapToInt(StandInServer::id)
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no company " + domain));
    }

    private JsonObject addUser(int companyId, String name, String email, String phone, String countryCode, String password, List<String> permissions) {
        return put("user", companyId, "name", name, "username", email, "mobilePhone", phone, "countryCode", countryCode,
                "password", password, "permissions", arr(permissions), "passwordUpdate", 0, "locks", new JsonArray());
    }

    private JsonObject addDevice(String kind, int companyId, String name, String mac, String hwVersion) {
        JsonObject d = put(kind, companyId, "name", name, "macAddress", mac, "hwVersion", hwVersion, "lockState", "locked",
                "powerDisplay", "high", "latitude", "", "longitude", "", "syncFlag", 0, "updateAvailable", false,
                "key", digest("SHA-256", UUID.randomUUID().toString()).substring(0, 32));
        d.addProperty("serial", String.format("%03d-%03d-%04d", companyId % 1000, id(d) / 10000 % 1000, id(d) % 10000));
        touch(d);
        return d;
    }

    private JsonObject addGroup(int companyId, String name, String groupType, List<Integer> userIds, List<Integer> lockIds) {
        return put("group", companyId, "name", name, "status", "active", "groupType", groupType,
                "userIds", arr(userIds), "lockIds", arr(lockIds), "schedules", new JsonArray());
    }

    /** Stores one activity entry; an entry whose uuid is already stored is skipped. */
    private JsonObject addActivity(JsonObject by, JsonObject lock, String action, String uuid, String date, String latitude, String longitude) {
        int cid = n(by, "companyId", 0);
        if (uuid != null && all("activity", cid).stream().anyMatch(a -> uuid.equals(s(a, "uuid")))) return null;
        Instant when = instant(date, "UTC");
        String stamp = MILLIS.format(when == null ? Instant.now() : when);
        JsonObject a = put("activity", cid, "action", action, "byWhoId", by.get("id"), "byWhoName", by.get("name"),
                "rangeDateStart", stamp, "rangeDateEnd", stamp, "actionDetails", obj("details",
                        obj("latitude", Objects.requireNonNullElse(latitude, ""), "longitude", Objects.requireNonNullElse(longitude, ""))));
        if (uuid != null) a.addProperty("uuid", uuid);
        if (lock != null) a.add("objectUpdated", obj("id", lock.get("id"), "name", lock.get("name"), "filterType", "lock"));
        return a;
    }

    private static JsonObject touch(JsonObject o) {
        o.addProperty("lastUpdated", SECONDS.format(Instant.now()));
        return obj();
    }

    // ---- JSON and date helpers ----

    private static int id(JsonObject o) { return o.get("id").getAsInt(); }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k, int d) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? d : (int) Double.parseDouble(v);
    }

    private static String required(JsonObject o, String k) {
        String v = s(o, k);
        if (v == null || v.isEmpty()) throw new Fail(10, k + " is required");
        return v;
    }

    private static JsonArray array(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static List<Integer> ids(JsonObject o, String k) {
        List<Integer> list = new ArrayList<>();
        array(o, k).forEach(e -> list.add(e.getAsInt()));
        return list;
    }

    private static List<String> strings(JsonObject o, String k) {
        Set<String> set = new LinkedHashSet<>();
        array(o, k).forEach(e -> set.add(e.getAsString()));
        return new ArrayList<>(set);
    }

    /** A JSON object from key, value pairs; values are JSON elements, numbers, booleans, strings or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    private static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        items.forEach(x -> a.add(json(x)));
        return a;
    }

    private static JsonObject strip(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys) copy.remove(k);
        return copy;
    }

    private static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    /** Parses an ISO date with or without an offset; one without is taken in the zone tz. Null when unparsable. */
    static Instant instant(String text, String tz) {
        if (text == null) return null;
        String t = text.trim().replace(' ', 'T');
        try { return OffsetDateTime.parse(t).toInstant(); } catch (RuntimeException ignored) { }
        try { return LocalDateTime.parse(t).atZone(ZoneId.of(tz)).toInstant(); } catch (RuntimeException ignored) { }
        return null;
    }

    private static String utc(String text, String tz) {
        Instant i = instant(text, tz);
        return i == null ? text : SECONDS.format(i);
    }

    // ---- seeding and reading, for tests ----

    public synchronized int addCompany(String name, String domain) {
        return id(put("company", null, "companyName", name, "domain", domain, "requireLockNotifications", "false",
                "requireLockLockedConfirmation", "false", "enableTouch", "disabled", "enable1step", "disabled"));
    }

    /** Sets a login flag of a company: requireLockNotifications / requireLockLockedConfirmation "true", enableTouch / enable1step "enabled". */
    public synchronized void setCompanyFlag(String domain, String flag, String value) {
        store.get(companyId(domain)).addProperty(flag, value);
    }

    /** phone: the number without dial code (dial code 1), or "+CC NUMBER"; null or "" for none. */
    public synchronized int addUser(String companyDomain, String name, String email, String phone, String password, String... permissions) {
        String cc = "1", number = phone == null ? "" : phone;
        if (number.startsWith("+") && number.contains(" ")) {
            cc = digits(number.substring(0, number.indexOf(' ')));
            number = digits(number.substring(number.indexOf(' ')));
        }
        return id(addUser(companyId(companyDomain), name, email == null ? "" : email, number, cc, password, List.of(permissions)));
    }

    /** The next login of this user answers passwordUpdate 1 (until user/password/update/). */
    public synchronized void requirePasswordChange(int userId) {
        store.get(userId).addProperty("passwordUpdate", 1);
    }

    /** hwVersion e.g. "3P", "2I", "2U", "2E", "1C". */
    public synchronized int addLock(String companyDomain, String name, String mac, String hwVersion) {
        return id(addDevice("lock", companyId(companyDomain), name, mac, hwVersion));
    }

    /** The update check answers hasUpdated with this (false unless set): true asks the app to be updated. */
    public synchronized void setUpdateRequired(boolean required) {
        updateRequired = required;
    }

    /** Sets the stored latitude and longitude of a lock. */
    public synchronized void setLocation(int lockId, String latitude, String longitude) {
        store.get(lockId).addProperty("latitude", latitude);
        store.get(lockId).addProperty("longitude", longitude);
        touch(store.get(lockId));
    }

    /** Marks a lock or fob as having newer firmware: its updateAvailable turns true. */
    public synchronized void setUpdateAvailable(int deviceId) {
        store.get(deviceId).addProperty("updateAvailable", true);
        touch(store.get(deviceId));
    }

    /** Drops one field of a stored object, so replies built from it leave the field out. */
    public synchronized void removeField(int id, String key) {
        store.get(id).remove(key);
    }

    /** Gives a user direct access to a lock. */
    public synchronized void giveLock(int userId, int lockId) {
        store.get(userId).getAsJsonArray("locks").add(lockId);
        touch(store.get(lockId));
    }

    /** assignedTo: a user id, or 0 for none. */
    public synchronized int addFob(String companyDomain, String name, String mac, int assignedTo) {
        JsonObject f = addDevice("fob", companyId(companyDomain), name, mac, "2F");
        f.addProperty("assignedTo", assignedTo);
        return id(f);
    }

    /** groupType "online" or "offline" (an offline group gives its users the locks' offline key and command). */
    public synchronized int addGroup(String companyDomain, String name, String groupType, List<Integer> userIds, List<Integer> lockIds) {
        return id(addGroup(companyId(companyDomain), name, groupType, userIds, lockIds));
    }

    /** Deletes a stored object and every reference to it, as another admin would. */
    public synchronized void delete(int id) {
        remove(store.get(id));
    }

    public synchronized int addQuickClick(int userId, int lockId) {
        int cid = n(store.get(userId), "companyId", 0);
        all("fob", cid).stream().filter(f -> n(f, "assignedTo", 0) == userId).forEach(f -> f.addProperty("syncFlag", 1));
        return id(put("quickClick", cid, "userId", userId, "lockId", lockId, "useCount", 0));
    }

    public synchronized int addActivity(int userId, int lockId, String action, String latitude, String longitude) {
        return id(addActivity(store.get(userId), store.get(lockId), action, null, null, latitude, longitude));
    }

    /**
     * A copy of the stored object with this id, or null. Every object has "id" and "kind" (company, user, lock, fob,
     * group, quickClick, activity); users also carry password, countryCode, permissions, passwordUpdate, locks (direct
     * access) and resetRequested; locks and fobs their key; groups userIds, lockIds and schedules.
     */
    public synchronized JsonObject get(int id) {
        JsonObject o = store.get(id);
        return o == null ? null : o.deepCopy();
    }

    /** Copies of all stored objects of one kind, in creation order. */
    public synchronized List<JsonObject> all(String kind) {
        return all(kind, null).stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }
}
