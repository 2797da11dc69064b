// Stand-in for the app's backend: the in-memory store (tables of string rows), plain data and shared rules.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Keeps named tables in memory, each a map from a random id to a Row of string fields kept in
 * insertion order. add fills every column listed in F with "", then sets id and createTime, and
 * find returns matching rows newest first by reversing that order. Fixed settings come from a JSON
 * file, and SMS codes are kept per phone and expire after ten minutes. Booking credit lasts 30
 * days and is spent from the oldest row first. The Store has no locking of its own; Server's
 * callers lock on the instance.
 */
public class Store {
    /** A stored entity: every field a string, "" when unset. */
    public static class Row extends LinkedHashMap<String, String> {
        public String g(String k) { String v = get(k); return v == null ? "" : v; }
        public Row s(String k, Object v) { put(k, v == null ? "" : String.valueOf(v)); return this; }
        public double d(String k) { return num(g(k)); }
        public boolean is(String k, String v) { return g(k).equals(v); }
    }

    static final Map<String, String> F = new HashMap<>();
    static {
        F.put("user", "account,password,nickname,headImg,sex,age,provincialCity,address,userType,state,freezeRemark,balance,withdrawalPassword,secureMan,qqId,wechatId,loginState,lastLoginTime");
        F.put("master", "userId,phone,twoPhone,workAge,serviceType,serviceContext,intro,accessoryList,priceExplain,browseNum,completeVolume,commentCount,infoState,authenticationState,authenticationFlowState,workState,realName,idCard,idCardZm,idCardFm");
        F.put("need", "userId,linkman,phone,provincialCity,serviceAddress,subscribeStartTime,subscribeEndTime,serviceType,needExplain,budgetPrice,imgList,publishState,validTime,browseVolume,applyNum,delFlag,indentId");
        F.put("apply", "needId,userId,masterUserId,applyPrice");
        F.put("indent", "indentNum,userId,masterId,needId,needUserId,applyId,state,prevState,payType,payState,payMoney,payPrice,periods,payFeesLogId,qrPath,subscribePrice,applyMoney,budgetPrice,linkName,linkPhone,provincialCity,address,needExplain,imgList,serviceType,subscribeStartTime,subscribeEndTime,receiveTime,completeTime,description,delFlag,masterDelFlag,tag,explainCancel,cancelImgList");
        F.put("fee", "indentId,periods,receiveMoney,description,payType,payTime,payState,payWay");
        F.put("money", "userId,type,indentNum,orderId,userIndentMoney,payMoney,realReceiveMoney,takeRatioMoney,payWay,payTime");
        F.put("credit", "userId,money,subscribeMoneyLiveTime");
        F.put("withdrawal", "userId,price,userName,getWay,account,typeName,state");
        F.put("comment", "indentId,userId,masterId,content,serviceScore,qualityScore,totalScore,imgList,delFlag");
        F.put("collection", "userId,objId");
        F.put("message", "userId,type,title,details,skipWay,fkId,isRead");
        F.put("price", "userId,projectName,unit,price");
        F.put("area", "userId,provinceId,province,city,isAllArea,districts");
        F.put("project", "userId,type,price,address,serviceContent,serviceStartTime,serviceEndTime,imgList,orderId");
        F.put("feedback", "userId,title,content,userType,imgList");
        F.put("payOrder", "kind,userId,masterUserId,needId,applyId,payFeesLogId,balanceUse,amount,payWay,state");
    }

    final Map<String, LinkedHashMap<String, Row>> t = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>();
    final JsonObject data;

    Store(String dataPath) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- tables ----
    Row add(String table, Object... kv) {
        Row r = new Row();
        r.s("id", uuid());
        for (String f : F.get(table).split(",")) r.s(f, "");
        r.s("createTime", now());
        for (int i = 0; i < kv.length; i += 2) r.s((String) kv[i], kv[i + 1]);
        t.computeIfAbsent(table, k -> new LinkedHashMap<>()).put(r.g("id"), r);
        return r;
    }
    Row get(String table, String id) { return id == null ? null : t.computeIfAbsent(table, k -> new LinkedHashMap<>()).get(id); }
    void del(String table, String id) { t.computeIfAbsent(table, k -> new LinkedHashMap<>()).remove(id); }
    /** Rows matching p, newest first. */
    List<Row> find(String table, Predicate<Row> p) {
        List<Row> l = t.computeIfAbsent(table, k -> new LinkedHashMap<>()).values().stream().filter(p).collect(Collectors.toList());
        Collections.reverse(l);
        return l;
    }
    Row first(String table, Predicate<Row> p) { List<Row> l = find(table, p); return l.isEmpty() ? null : l.get(0); }
    Row user(String id) { return get("user", id); }
    Row master(String userId) { return first("master", r -> r.is("userId", userId)); }

    // ---- plain data ----
    String d(String k) { JsonElement e = data.get(k); return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }
    JsonElement dj(String k) { return data.get(k); }
    double ratio() { return num(d("takeRatio")); }
    double deposit() { return num(d("subscribeMoney")); }

    // ---- SMS codes (valid 10 minutes) ----
    String sendCode(String phone) {
        String c = String.format("%06d", new Random().nextInt(1000000));
        codes.put(phone, new String[]{c, String.valueOf(System.currentTimeMillis())});
        System.out.println("[SMS to " + phone + "] 您的验证码是" + c + "，10分钟内有效，请勿泄露。");
        return c;
    }
    /** null when the code is right (and consumes it), else the refusal text. */
    String checkCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null || code.isEmpty() || !c[0].equals(code)) return "验证码错误";
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > 600000) return "验证码已过期，请重新获取";
        codes.remove(phone);
        return null;
    }

    // ---- messages ----
    void msg(String userId, String type, String text, String skipWay, String fkId) {
        add("message", "userId", userId, "type", type, "title", text, "details", text, "skipWay", skipWay, "fkId", fkId, "isRead", "0");
    }
    void orderMsg(Row i, boolean toMaster, String text) {
        String id = i.g("id");
        msg(toMaster ? i.g("masterId") : i.g("userId"), "order", text,
                "{\"type\":\"" + (toMaster ? "masterIndent" : "userIndent") + "\",\"id\":\"" + id + "\"}", id);
    }

    // ---- views ----
    Row pick(Row r, String keys) {
        Row v = new Row();
        for (String k : keys.split(",")) v.s(k, r == null ? "" : r.g(k));
        return v;
    }
    static final String USER_VIEW = "id,account,password,nickname,headImg,sex,age,provincialCity,address,userType,state,freezeRemark,createTime,balance,withdrawalPassword";
    Row userView(Row u) { return pick(u, USER_VIEW); }
    /** TeacherObj of a master user; personal ID data only when full. */
    Row masterView(Row u, boolean full) {
        Row m = master(u.g("id"));
        Row v = pick(m, "phone,twoPhone,workAge,serviceType,serviceContext,intro,accessoryList,priceExplain,browseNum,completeVolume,commentCount,infoState,authenticationState,workState"
                + (full ? ",realName,idCard,idCardZm,idCardFm,authenticationFlowState" : ""));
        v.s("id", m == null ? "" : m.g("id")).s("userId", u.g("id")).s("masterUserId", u.g("id")).s("applyPrice", "");
        for (String k : "nickname,headImg,sex,age,createTime".split(",")) v.s(k, u.g(k));
        return v;
    }
    boolean isMaster(Row u) { return u != null && u.is("userType", "master"); }

    // ---- money: user balance and booking credit ----
    double credit(String userId) {
        String n = now();
        return find("credit", c -> c.is("userId", userId) && c.g("subscribeMoneyLiveTime").compareTo(n) > 0).stream().mapToDouble(c -> c.d("money")).sum();
    }
    void creditBack(String userId, double money) {
        if (money <= 0) return;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 30);
        add("credit", "userId", userId, "money", fmt(money), "subscribeMoneyLiveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
    }
    void useCredit(String userId, double money) {
        String n = now();
        List<Row> l = find("credit", c -> c.is("userId", userId) && c.g("subscribeMoneyLiveTime").compareTo(n) > 0 && c.d("money") > 0);
        Collections.reverse(l);
        for (Row c : l) {
            double take = Math.min(money, c.d("money"));
            c.s("money", fmt(c.d("money") - take));
            money -= take;
            if (money < 0.005) break;
        }
    }
    void addBalance(Row u, double v) { u.s("balance", fmt(u.d("balance") + v)); }
    Row moneyLog(Row u, String type, Row indent, String payWay, Object... kv) {
        Row r = add("money", "userId", u.g("id"), "type", type, "indentNum", indent == null ? "" : indent.g("indentNum"),
                "orderId", indent == null ? "" : indent.g("id"), "userIndentMoney", "0.00", "payMoney", "0.00",
                "realReceiveMoney", "0.00", "takeRatioMoney", "0.00", "payWay", payWay, "payTime", now());
        for (int i = 0; i < kv.length; i += 2) r.s((String) kv[i], kv[i + 1]);
        return r;
    }

    // ---- helpers ----
    static String uuid() { return UUID.randomUUID().toString().replace("-", ""); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    static double num(String s) {
        try { return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
    }
    static boolean isNum(String s) {
        try { Double.parseDouble(s.trim()); return true; } catch (Exception e) { return false; }
    }
    static String fmt(double v) { return String.format("%.2f", Math.round(v * 100) / 100.0); }
    static String md5(String s) {
        if (s.isEmpty()) return "";
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new RuntimeException(e); }
    }
    /** Comma list without empties and duplicates. */
    static List<String> list(String csv) {
        List<String> l = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty() && !l.contains(s.trim())) l.add(s.trim());
        return l;
    }
    static String join(List<String> l) { return String.join(",", l); }
    /** One page (pageIndex 1-based); pageSize 0/empty = all. */
    static <T> List<T> page(List<T> l, String index, String size) {
        int s = (int) num(size), i = Math.max(1, (int) num(index));
        if (s <= 0) return l;
        int from = Math.min(l.size(), (i - 1) * s);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + s)));
    }
    /** City names compare without a trailing 市. */
    static boolean same(String a, String b) { return a.replaceAll("市$", "").equals(b.replaceAll("市$", "")); }
}
