// Stand-in for the app's backend: HTTP server (form, multipart, query params), envelope, uploaded files.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class Server {
    static final String[] PREFIXES = {"/helpHome/", "/app/", "/service/"};
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: parameters ("" when missing) and the relative paths of the files kept per part name. */
    public static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<String>> f = new HashMap<>();
        String host = "";
        public String g(String k) { String v = p.get(k); return v == null || v.equals("null") ? "" : v.trim(); }
        /** First non-empty of several names. */
        public String any(String... ks) { for (String k : ks) if (!g(k).isEmpty()) return g(k); return ""; }
        public List<String> files(String k) { return f.getOrDefault(k, new ArrayList<>()); }
    }

    final Store st;
    final Path dir;
    final HttpServer http;
    final ExecutorService pool = Executors.newFixedThreadPool(4);
    final Map<String, Function<Req, Object>> routes = new HashMap<>();

    Server(int port) throws Exception {
        st = new Store(System.getProperty("server.data", "stubs/server/data.json"));
        dir = Files.createTempDirectory("server-files");
        Files.createDirectories(dir.resolve("upload"));
        new Api(st).reg(routes);
        new Deals(st).reg(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    // ---- in-process API for tests ----
    public static Server start(int port) throws Exception { return new Server(port); }
    public int port() { return http.getAddress().getPort(); }
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (var w = Files.walk(dir)) { w.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); } catch (IOException ignored) { }
    }
    /** The last SMS code sent to this phone, or null. */
    public String lastCode(String phone) { synchronized (st) { String[] c = st.codes.get(phone); return c == null ? null : c[0]; } }
    /** The payment provider's notification that an SDK payment (out_trade_no) succeeded. */
    public String paid(String outTradeNo) { synchronized (st) { return Deals.notify(st, outTradeNo); } }
    /** The back office freezing an account with its reason (nothing in the app freezes one). */
    public void freeze(String userId, String remark) { synchronized (st) { st.user(userId).s("state", "0").s("freezeRemark", remark); } }
    /** The back office returning a user's latest pending withdrawal (nothing in the app decides one): its amount goes back to the balance, with a type-3 ledger row. */
    public void returnWithdrawal(String userId) {
        synchronized (st) {
            Store.Row w = st.first("withdrawal", x -> x.is("userId", userId) && x.is("state", "0")), u = st.user(userId);
            w.s("state", "2");
            st.addBalance(u, w.d("price"));
            st.moneyLog(u, "3", null, w.g("getWay"), "payMoney", w.g("price"));
        }
    }
    /** What the back office sees of a user: online state (loginState) and last online time (lastLoginTime). */
    public String userField(String userId, String key) { synchronized (st) { return st.user(userId).g(key); } }
    /** The back office posting an announcement (HTML) to every account (nothing in the app posts one). */
    public void announce(String title, String html) {
        synchronized (st) { for (Store.Row u : st.find("user", x -> true)) st.add("message", "userId", u.g("id"), "type", "public", "title", title, "details", html, "isRead", "0"); }
    }

    public static void main(String[] args) throws Exception {
        Server s = start(Integer.getInteger("server.port", 8088));
        System.out.println("Server stand-in on http://127.0.0.1:" + s.port() + "/helpHome/");
    }

    // ---- envelope ----
    static Map<String, Object> env(String state, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultState", state);
        m.put("msg", msg);
        m.put("data", data == null ? new LinkedHashMap<>() : data);
        return m;
    }
    static Map<String, Object> ok(String msg, Object data) { return env("1", msg, data); }
    static Map<String, Object> ok(Object data) { return env("1", "操作成功", data); }
    static Map<String, Object> no(String msg) { return env("0", msg, null); }
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    // ---- HTTP ----
    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), rest = null;
            for (String p : PREFIXES) if (path.startsWith(p)) rest = path.substring(p.length());
            if (rest == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
            Function<Req, Object> h = routes.get(rest);
            if (h == null) { file(ex, rest); return; }
            Req q = parse(ex);
            Object res;
            synchronized (st) { res = h.apply(q); }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", GSON.toJson(no("服务器错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    void file(HttpExchange ex, String rest) throws IOException {
        Path p = dir.resolve(rest).normalize();
        if (!p.startsWith(dir) || !Files.isRegularFile(p)) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
        String ct = Files.probeContentType(p);
        send(ex, 200, ct == null ? "application/octet-stream" : ct, Files.readAllBytes(p));
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + port());
        form(q, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        if (ct.toLowerCase().startsWith("multipart/")) multipart(q, body, ct);
        else form(q, new String(body, StandardCharsets.UTF_8));
        return q;
    }

    static void form(Req q, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            if (!k.isEmpty()) q.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    void multipart(Req q, byte[] b, String ct) throws IOException {
        String bd = ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] sep = ("--" + bd).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int next = indexOf(b, sep, start);
            if (next < 0) break;
            int hEnd = indexOf(b, "\r\n\r\n".getBytes(), start);
            if (hEnd > 0 && hEnd < next) {
                String head = new String(b, start, hEnd - start, StandardCharsets.UTF_8);
                int end = next - 2 >= hEnd + 4 ? next - 2 : hEnd + 4;
                byte[] val = Arrays.copyOfRange(b, hEnd + 4, end);
                String name = attr(head, "name"), fn = attr(head, "filename");
                if (fn == null) q.p.put(name, new String(val, StandardCharsets.UTF_8));
                else if (val.length > 0 || !fn.isEmpty()) {
                    String ext = fn.matches(".*\\.[A-Za-z0-9]{1,5}$") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".jpg";
                    String rel = "upload/" + Store.uuid() + ext;
                    Files.write(dir.resolve(rel), val);
                    q.f.computeIfAbsent(name, k -> new ArrayList<>()).add(rel);
                }
            }
            pos = next;
        }
    }

    static String attr(String head, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
