// Stands in for the app's cloud, both hosts (main and user centre): plain HTTP on 127.0.0.1 that
// answers every POST path of service/HttpInterfaceService, and the pages that its WebViews load,
// from state kept in memory.
package com.galnetia.zigbee.stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudStandIn {
    static final SecureRandom RANDOM = new SecureRandom();
    /** The pages that the app's WebViews load from the main host (Pages). */
    static final Pattern PAGE = Pattern.compile("/html/(element|shareTree)_(EN|DE)\\.html");

    interface Handler {
        JsonObject handle(Req r);
    }

    /** A failed call: the envelope's ret and messageCode. */
    static class Fail extends RuntimeException {
        final int ret, code;

        Fail(int ret, int code) {
            super(null, null, false, false);
            this.ret = ret;
            this.code = code;
        }
    }

    /** One request: its JSON body or multipart parts, and the session's account (null if none). */
    static class Req {
        JsonObject body = new JsonObject();
        final Map<String, String> parts = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        Account account;
        String sid;
        String self; // this server's URL as the app reached it, from the Host header

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        int num(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        }

        JsonArray list(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    private final Map<String, Handler> paths = new HashMap<String, Handler>();
    private final Set<String> sessionless = new HashSet<String>();
    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, Account> sessions = new HashMap<String, Account>();
    final Map<String, Hub> hubs = new LinkedHashMap<String, Hub>();
    final Map<String, Bulb> bulbs = new LinkedHashMap<String, Bulb>(); // by upper-case uuid, as the app compares them
    final Map<String, byte[]> images = new HashMap<String, byte[]>();
    final Map<String, Integer> tokenIterationCodes = new HashMap<String, Integer>();
    String hubAddress = "";
    int upToLifeStatus; // the move-to-the-other-app status given to callers with no session
    private int nextId = 1;
    private HttpServer server;

    public CloudStandIn() {
        AccountPaths.register(this);
        DevicePaths.register(this);
        RoomPaths.register(this);
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = a free port). */
    public static CloudStandIn start(int port) throws IOException {
        CloudStandIn c = new CloudStandIn();
        c.listen(port);
        return c;
    }

    void on(String path, boolean needsSession, Handler h) {
        paths.put(path, h);
        if (!needsSession) {
            sessionless.add(path);
        }
    }

    private void listen(int port) throws IOException {
        if (String.valueOf(port).contains("9000")) {
            throw new IllegalArgumentException("the app rewrites 9000 to 443: " + port);
        }
        do {
            if (server != null) {
                server.stop(0);
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } while (String.valueOf(server.getAddress().getPort()).contains("9000"));
        server.createContext("/", this::exchange);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The LAN address given to hubs that the app adds (it sends none); another stand-in's hub. */
    public synchronized void setHubAddress(String ip) {
        hubAddress = ip;
    }

    /** The global up-status: 0 none, 1 the move is optional, 2 forced. */
    public synchronized void setUpToLifeStatus(int status) {
        upToLifeStatus = status;
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] in = readAll(ex.getRequestBody());
        byte[] out;
        int status = 200;
        String type = "application/json; charset=UTF-8";
        synchronized (this) {
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/") && images.containsKey(path.substring(5))) {
                out = images.get(path.substring(5));
                type = "image/jpeg";
            } else if ("GET".equals(ex.getRequestMethod()) && PAGE.matcher(path).matches()) {
                Account a = sessions.get(sid(ex.getRequestHeaders().getFirst("Cookie")));
                out = (a == null ? obj("ret", 100, "messageCode", 100).toString() : Pages.page(this, a, path))
                        .getBytes(StandardCharsets.UTF_8);
                type = a == null ? type : "text/html; charset=UTF-8";
            } else if (!"POST".equals(ex.getRequestMethod()) || !paths.containsKey(path)) {
                out = new byte[0];
                status = 404;
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                out = answer(path, host == null ? url() : "http://" + host + "/", ex.getRequestHeaders().getFirst("Cookie"),
                        ex.getRequestHeaders().getFirst("Content-Type"), in).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JsonObject answer(String path, String self, String cookie, String contentType, byte[] in) {
        Req r = new Req();
        r.self = self;
        r.sid = sid(cookie);
        r.account = sessions.get(r.sid);
        JsonObject res;
        try {
            if (contentType != null && contentType.startsWith("multipart/")) {
                multipart(contentType, in, r);
            } else if (in.length > 0) {
                r.body = new JsonParser().parse(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (r.account == null && !sessionless.contains(path)) {
                throw new Fail(100, 100);
            }
            res = paths.get(path).handle(r);
            if (!res.has("ret")) {
                res.addProperty("ret", 0);
            }
            if (!res.has("messageCode")) {
                res.addProperty("messageCode", 0);
            }
        } catch (Fail f) {
            res = obj("ret", f.ret, "messageCode", f.code);
        } catch (RuntimeException e) { // a body the app's beans would not have sent
            res = obj("ret", 1, "messageCode", 20002);
        }
        return res;
    }

    /** The session id in a Cookie header, or null. */
    private static String sid(String cookie) {
        Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
        return m.find() ? m.group(1) : null;
    }

    private static void multipart(String contentType, byte[] in, Req r) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || !part.endsWith("\r\n")) {
                continue;
            }
            byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) {
                r.files.put(name.group(1), data);
            } else {
                r.parts.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- helpers for the path handlers

    /** A JSON object from key, value pairs; a Collection of JsonElements becomes an array. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object e : (Collection<?>) v) {
                a.add(json(e));
            }
            return a;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return v == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(v));
    }

    int newId() {
        return nextId++;
    }

    static String newToken() {
        return String.format("%016X%016X", RANDOM.nextLong(), RANDOM.nextLong());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** "3.0.7" -> "3.0.8": the version a firmware update brings. */
    static String nextVersion(String v) {
        Matcher m = Pattern.compile("(\\d+)(\\D*)$").matcher(v);
        return m.find() ? v.substring(0, m.start()) + (Long.parseLong(m.group(1)) + 1) + m.group(2) : v + ".1";
    }

    List<Hub> hubsOf(Account a) {
        List<Hub> list = new ArrayList<Hub>();
        for (Hub h : hubs.values()) {
            if (h.owner == a) {
                list.add(h);
            }
        }
        return list;
    }

    List<Bulb> bulbsOf(Account a) {
        List<Bulb> list = new ArrayList<Bulb>();
        for (Bulb b : bulbs.values()) {
            if (b.hub.owner == a) {
                list.add(b);
            }
        }
        return list;
    }

    /** The caller's bulb; fails as a bad parameter if it is not theirs. */
    Bulb bulbOf(Req r, String uuid) {
        Bulb b = bulbs.get(uuid.toUpperCase());
        if (b == null || b.hub.owner != r.account) {
            throw new Fail(1, 20002);
        }
        return b;
    }

    Hub hubOf(Req r, String uuid) {
        Hub h = hubs.get(uuid.toUpperCase());
        if (h == null || h.owner != r.account) {
            throw new Fail(1, 20002);
        }
        return h;
    }

    Room roomOf(Account a, int roomId) {
        for (Room room : a.rooms) {
            if (room.id == roomId) {
                return room;
            }
        }
        return null;
    }

    Account newAccount(String email, String password) {
        Account a = new Account(10000 + newId(), email, password);
        a.rooms.add(new Room(newId(), "Living room", "2"));
        a.rooms.add(new Room(newId(), "Bedroom", "1"));
        a.rooms.add(new Room(newId(), "Kitchen", "4"));
        accounts.put(email, a);
        return a;
    }

    Hub newHub(Account owner, String uuid, String ip, String version) {
        Hub h = new Hub(newId(), uuid.toUpperCase(), owner, ip, version);
        hubs.put(h.uuid, h);
        return h;
    }

    Bulb newBulb(Hub hub, String uuid, String name, String productCode) {
        Bulb b = new Bulb(uuid, hub, name);
        b.productCode = productCode;
        String[] type = DevicePaths.type(productCode);
        if (type != null) {
            b.typeCode = type[1];
            b.attributeIds = type[2];
            b.ratedPower = Integer.parseInt(type[3]);
        }
        bulbs.put(uuid.toUpperCase(), b);
        hub.owner.treeCount++;
        return b;
    }

    // ---- seeding and read-back, for tests only

    public synchronized Account addAccount(String email, String password) {
        return newAccount(email, password);
    }

    public synchronized Hub addHub(String email, String uuid, String ip, String version) {
        return newHub(accounts.get(email), uuid, ip, version);
    }

    /** roomName null = in no room. */
    public synchronized Bulb addBulb(String email, String hubUuid, String deviceUuid, String name,
                                     String productCode, String roomName) {
        Bulb b = newBulb(hubs.get(hubUuid.toUpperCase()), deviceUuid, name, productCode);
        Room room = room(email, roomName);
        b.roomId = room == null ? -1 : room.id;
        return b;
    }

    public synchronized Account account(String email) {
        return accounts.get(email);
    }

    /** Whether the account holds a session that the app signed in with and has not ended. */
    public synchronized boolean signedIn(String email) {
        return sessions.containsValue(accounts.get(email));
    }

    public synchronized Hub hub(String uuid) {
        return hubs.get(uuid.toUpperCase());
    }

    public synchronized Bulb bulb(String uuid) {
        return bulbs.get(uuid.toUpperCase());
    }

    public synchronized Room room(String email, String name) {
        Account a = accounts.get(email);
        for (Room room : a == null ? new ArrayList<Room>() : a.rooms) {
            if (room.name.equals(name)) {
                return room;
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        CloudStandIn c = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("cloud stand-in at " + c.url());
        Thread.currentThread().join();
    }
}
