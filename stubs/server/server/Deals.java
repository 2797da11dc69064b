// Stand-in for the app's backend: needs, applies, orders and their states, payments, wallets and withdrawals.
package server;

import server.Server.Req;
import server.Store.Row;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;

import static server.Server.*;
import static server.Store.*;

class Deals {
    final Store st;
    final Api api;
    Deals(Store st) { this.st = st; api = new Api(st); }

    // ---- needs ----
    boolean open(Row n) {
        return n.is("publishState", "1") && n.g("validTime").compareTo(now()) > 0 && n.g("indentId").isEmpty() && !n.is("delFlag", "1");
    }
    static boolean inCity(String pc, String city) {
        if (city.isEmpty()) return true;
        String[] c = (city + "-").split("-", -1), p = (pc + "--").split("-", -1);
        return same(p[1], c[0]) && (c[1].isEmpty() || p[2].equals(c[1]));
    }
    Row apply(String needId, String masterId) { return st.first("apply", a -> a.is("needId", needId) && a.is("masterUserId", masterId)); }
    Row needView(Row n, String masterId) {
        Row v = new Row(), u = st.user(n.g("userId"));
        v.putAll(n);
        Row a = masterId.isEmpty() ? null : apply(n.g("id"), masterId);
        for (String k : "nickname,headImg,sex".split(",")) v.s(k, u == null ? "" : u.g(k));
        return v.s("needId", n.g("id")).s("isApply", a == null ? "0" : "1").s("applyPrice", a == null ? "" : a.g("applyPrice")).s("applyId", a == null ? "" : a.g("id"));
    }
    List<Row> market(String masterId, String city, String type) {
        List<Row> l = new ArrayList<>();
        for (Row n : st.find("need", this::open))
            if (inCity(n.g("provincialCity"), city) && (type.isEmpty() || type.equals("全部") || n.is("serviceType", type))) l.add(needView(n, masterId));
        return l;
    }

    // ---- orders ----
    Row indentView(Row i, boolean forMaster) {
        Row v = new Row();
        v.putAll(i);
        Row o = st.user(forMaster ? i.g("userId") : i.g("masterId"));
        for (String k : "nickname,headImg,sex".split(",")) v.s(k, o == null ? "" : o.g(k));
        if (forMaster) {
            Row n = st.get("need", i.g("needId")), c = st.first("comment", x -> x.is("indentId", i.g("id")) && !x.is("delFlag", "1"));
            v.s("browseVolume", n == null ? "0" : n.g("browseVolume")).s("content", c == null ? "" : c.g("content"))
                    .s("commentTime", c == null ? "" : c.g("createTime")).s("commentImgList", c == null ? "" : c.g("imgList"))
                    .s("totalScore", c == null ? "" : c.g("totalScore"));
        } else {
            Row m = st.master(i.g("masterId"));
            v.s("masterPhone", m == null ? "" : m.g("phone").isEmpty() && o != null ? o.g("account") : m.g("phone"));
            for (String k : "twoPhone,authenticationState,completeVolume,browseNum".split(",")) v.s(k, m == null ? "" : m.g(k));
        }
        return v;
    }
    static String states(String tab, boolean master) {
        switch (tab) {
            case "0": return "0";
            case "1": return master ? "13" : "123";
            case "2": return "2";
            case "5": return "456";
            default: return "0123456";
        }
    }
    /** Deposit still to deduct from a payment: the whole deposit until the first payment. */
    static double dep(Store st, Row i) { return st.first("fee", f -> f.is("indentId", i.g("id")) && f.is("payState", "1")) == null ? i.d("subscribePrice") : 0; }
    Row createIndent(Row n, Row m, Row a, double deposit) {
        Row i = st.add("indent", "indentNum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", new Random().nextInt(10000)),
                "userId", n.g("userId"), "masterId", m.g("id"), "needId", n.g("id"), "needUserId", n.g("userId"), "applyId", a == null ? "" : a.g("id"),
                "applyMoney", a == null ? "" : a.g("applyPrice"), "state", "0", "subscribePrice", fmt(deposit), "budgetPrice", n.g("budgetPrice"),
                "linkName", n.g("linkman"), "linkPhone", n.g("phone"), "provincialCity", n.g("provincialCity"),
                "address", n.g("provincialCity") + "@" + n.g("serviceAddress"), "needExplain", n.g("needExplain"), "imgList", n.g("imgList"),
                "serviceType", n.g("serviceType"), "subscribeStartTime", n.g("subscribeStartTime"), "subscribeEndTime", n.g("subscribeEndTime"));
        n.s("indentId", i.g("id"));
        st.orderMsg(i, true, st.user(n.g("userId")).g("nickname") + "向您预约了服务（" + n.g("serviceType") + "），请及时处理");
        return i;
    }
    /** State 4; the need is free to be booked again. */
    void cancel(Row i) {
        i.s("state", "4");
        Row n = st.get("need", i.g("needId"));
        if (n != null && n.is("indentId", i.g("id"))) n.s("indentId", "");
    }
    /** null when a booking of master masterId for need needId by userId may go on, else the refusal. */
    String bookable(Req q) {
        Row n = st.get("need", q.g("needId")), m = st.user(q.g("masterUserId"));
        if (n == null || n.is("delFlag", "1") || !n.is("userId", q.g("userId"))) return "需求不存在";
        if (!n.g("indentId").isEmpty()) return "该需求已预约师傅";
        if (!st.isMaster(m)) return "师傅不存在";
        if (!q.g("id").isEmpty() && st.get("apply", q.g("id")) == null) return "报名信息不存在";
        return null;
    }
    /** Parameter string for the payment SDK stand-ins; the payment completes only on the provider's notification. */
    String sdk(Req q, Row po, String subject) {
        String url = "http://" + q.host + "/helpHome/payApi/notify.app?outTradeNo=" + po.g("id");
        // The WeChat fields appid, partnerid and sign stay empty, and prepayid is the local pay
        // order id rather than one issued by WeChat's unified order call. Real WeChat Pay needs a
        // provider-issued prepay id and a signature before the app can start a payment, so this
        // JSON only looks like its parameters.
        if ("wechat".equals(po.g("payWay")))
            return GSON.toJson(map("appid", "", "partnerid", "", "prepayid", po.g("id"), "package", "Sign=WXPay", "noncestr", uuid(),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "", "out_trade_no", po.g("id"), "total_fee", po.g("amount"), "notify_url", url));
        // The Alipay form is a bare unsigned query string with only out_trade_no, total_amount,
        // subject and notify_url. A real Alipay app-payment order string also carries app_id,
        // method, the business fields wrapped in biz_content, and a sign, and the provider rejects
        // one without them.
        return "out_trade_no=" + po.g("id") + "&total_amount=" + po.g("amount") + "&subject=" + subject + "&notify_url=" + url;
    }
    /** Settles an installment: user pays (balance part + the rest), master gets it less the platform's take. */
    static void settle(Store st, Row f, double balanceUse, String payWay) {
        Row i = st.get("indent", f.g("indentId")), u = st.user(i.g("userId")), m = st.user(i.g("masterId")), md = st.master(i.g("masterId"));
        double amount = f.d("receiveMoney"), due = Math.max(0, amount - dep(st, i)), take = Math.round(amount * st.ratio() * 100) / 100.0;
        f.s("payState", "1").s("payTime", now()).s("payWay", payWay);
        st.addBalance(u, -balanceUse);
        st.addBalance(m, amount - take);
        i.s("payPrice", fmt(i.d("payPrice") + amount)).s("payState", "").s("payMoney", "").s("qrPath", "");
        st.moneyLog(u, "0", i, payWay, "userIndentMoney", fmt(due), "payMoney", fmt(due));
        st.moneyLog(m, "0", i, payWay, "payMoney", fmt(amount), "takeRatioMoney", fmt(take), "realReceiveMoney", fmt(amount - take));
        if (i.is("payType", "fullPayment") || i.is("payType", "stagesEnd")) {
            i.s("state", "5").s("completeTime", now());
            md.s("completeVolume", (long) md.d("completeVolume") + 1);
        } else i.s("state", "1");
        st.orderMsg(i, true, "用户已支付第" + f.g("periods") + "期款项￥" + fmt(amount));
    }
    /** The payment provider's notification for an SDK payment. */
    static String notify(Store st, String outTradeNo) {
        Row po = st.get("payOrder", outTradeNo);
        if (po == null || !po.is("state", "0")) return "fail";
        po.s("state", "1");
        Row u = st.user(po.g("userId"));
        if (po.is("kind", "subscribe")) {
            Row n = st.get("need", po.g("needId")), log = st.moneyLog(u, "2", null, po.g("payWay"), "payMoney", po.g("amount"));
            if (n == null || n.is("delFlag", "1") || !n.g("indentId").isEmpty()) st.creditBack(u.g("id"), po.d("amount"));
            else {
                Row i = new Deals(st).createIndent(n, st.user(po.g("masterUserId")), st.get("apply", po.g("applyId")), po.d("amount"));
                log.s("orderId", i.g("id")).s("indentNum", i.g("indentNum"));
            }
            return "success";
        }
        Row f = st.get("fee", po.g("payFeesLogId"));
        if (f == null || f.is("payState", "1")) return "fail";
        settle(st, f, Math.min(po.d("balanceUse"), u.d("balance")), po.g("payWay"));
        return "success";
    }

    void reg(Map<String, Function<Req, Object>> r) {
        r.put("payApi/notify.app", q -> map("result", notify(st, q.any("outTradeNo", "out_trade_no"))));

        // ---- needs ----
        r.put("needApi/changeNeed.app", q -> {
            if (st.user(q.g("userId")) == null) return no("用户不存在");
            Row old = st.get("need", q.g("id"));
            if (old != null && q.g("serviceType").isEmpty() && !q.g("thinkDelPath").isEmpty()) {   // a photo removed in the viewer
                List<String> imgs = list(old.g("imgList"));
                imgs.removeAll(list(q.g("thinkDelPath")));
                old.s("imgList", join(imgs));
                return ok("删除成功", map());
            }
            if (q.g("serviceType").isEmpty()) return no("请选择服务类别");
            if (q.g("startTime").isEmpty() || q.g("endTime").isEmpty() || q.g("endTime").compareTo(q.g("startTime")) < 0) return no("请选择正确的时间！");
            if (q.g("provincialCity").split("-").length < 3) return no("请选择服务区域");
            Row n = st.get("need", q.g("id"));
            if (n != null && !n.g("indentId").isEmpty()) return no("该需求已转化预约订单，无法编辑");
            boolean created = n == null;
            if (created) n = st.add("need", "userId", q.g("userId"), "browseVolume", "0", "applyNum", "0");
            List<String> imgs = list(n.g("imgList"));
            imgs.removeAll(list(q.g("thinkDelPath")));
            imgs.addAll(q.files("imgListFile"));
            n.s("serviceType", q.g("serviceType")).s("subscribeStartTime", q.g("startTime")).s("subscribeEndTime", q.g("endTime"))
                    .s("validTime", q.g("endTime") + " 23:59:59").s("needExplain", q.g("needExplain")).s("budgetPrice", q.g("budgetPrice"))
                    .s("linkman", q.g("linkman")).s("phone", q.g("phone")).s("provincialCity", q.g("provincialCity"))
                    .s("serviceAddress", q.g("serviceAddress")).s("publishState", "1".equals(q.g("publishState")) ? "1" : "0").s("imgList", join(imgs));
            return ok(created ? "发布成功！" : "保存成功！", needView(n, ""));
        });
        r.put("needApi/getByUser.app", q -> {
            List<Row> l = new ArrayList<>();
            for (Row n : st.find("need", n -> n.is("userId", q.g("userId")) && !n.is("delFlag", "1") && (q.g("state").isEmpty() || n.is("publishState", q.g("state")))))
                l.add(needView(n, ""));
            return ok(map("servicePrices", page(l, q.g("pageIndex"), q.g("pageSize"))));
        });
        r.put("needApi/delNeed.app", q -> {
            Row n = st.get("need", q.g("id"));
            if (n == null || n.is("delFlag", "1")) return no("需求不存在");
            if (!n.g("indentId").isEmpty()) return no("该需求已转化预约订单，无法删除");
            n.s("delFlag", "1");
            return ok("删除成功！", map());
        });
        r.put("needApi/changeNeedState.app", q -> {
            Row n = st.get("need", q.g("needId"));
            if (n == null || n.is("delFlag", "1")) return no("需求不存在");
            if (!n.g("indentId").isEmpty()) return no("该需求已转化预约订单");
            if ("1".equals(q.g("state")) && n.g("validTime").compareTo(now()) <= 0) return no("需求已过期，无法发布");
            n.s("publishState", "1".equals(q.g("state")) ? "1" : "0");
            return ok(n.is("publishState", "1") ? "发布成功" : "已取消发布", map());
        });
        r.put("needApi/findNeedByIndent.app", q -> {
            Row n = st.get("need", q.g("needId"));
            return n == null ? no("需求不存在") : ok(n.g("indentId").isEmpty() ? "0" : "1");
        });
        r.put("needApi/findNeedList.app", q -> ok(map("needs", page(market(q.g("userId"), q.g("city"), q.g("serviceType")), q.g("pageIndex"), q.g("pageSize")))));
        r.put("userApi/findMasterHomeInfo.app", q -> ok(map("advertisHomeTop", st.dj("banners"), "serviceTypes", st.dj("serviceTypes"),
                "icon", map("codeValue", st.d("otherIcon")), "needs", page(market(q.g("userId"), q.g("city"), q.g("serviceType")), q.g("pageIndex"), q.g("pageSize")))));
        r.put("needApi/findNeedState.app", q -> {
            Row n = st.get("need", q.g("needId"));
            return ok(map("state", n != null && open(n) ? "1" : "0"));
        });
        r.put("needApi/findNeedDetail.app", q -> {
            Row n = st.get("need", q.g("needId"));
            if (n == null || n.is("delFlag", "1")) return no("需求不存在");
            if (!q.g("masterUserId").equals(n.g("userId"))) n.s("browseVolume", (long) n.d("browseVolume") + 1);
            return ok(needView(n, q.g("masterUserId")));
        });

        // ---- applies ----
        r.put("applyApi/saveApply.app", q -> {
            Row n = st.get("need", q.g("needId")), m = st.user(q.g("masterUserId"));
            if (n == null || !open(n)) return no("该需求已失效");
            if (!st.isMaster(m)) return no("师傅不存在");
            if (q.g("applyPrice").isEmpty()) return no("请输入报价金额！");
            if (apply(n.g("id"), m.g("id")) != null) return no("您已报名该需求，请勿重复报名");
            Row a = st.add("apply", "needId", n.g("id"), "userId", n.g("userId"), "masterUserId", m.g("id"), "applyPrice", q.g("applyPrice"));
            n.s("applyNum", (long) n.d("applyNum") + 1);
            st.msg(n.g("userId"), "apply", m.g("nickname") + "报名了您的需求（" + n.g("serviceType") + "），报价" + q.g("applyPrice"),
                    GSON.toJson(map("applyId", a.g("id"), "masterId", m.g("id"), "needId", n.g("id"))), n.g("id"));
            return ok("报名成功！", map("applyId", a.g("id")));
        });
        r.put("applyApi/cancelApply.app", q -> {
            Row a = st.get("apply", q.g("applyId"));
            if (a == null) return no("取消报名失败！");
            Row n = st.get("need", a.g("needId"));
            if (n != null && !n.g("indentId").isEmpty()) return no("该需求已转化预约订单，无法取消报名");
            st.del("apply", a.g("id"));
            if (n != null) n.s("applyNum", Math.max(0, (long) n.d("applyNum") - 1));
            return ok("取消报名成功！", map());
        });
        r.put("applyApi/findApplyedList.app", q -> {
            List<Row> l = new ArrayList<>();
            for (Row a : st.find("apply", a -> a.is("masterUserId", q.g("masterUserId")))) {
                Row n = st.get("need", a.g("needId"));
                if (n != null && !n.is("delFlag", "1")) l.add(needView(n, a.g("masterUserId")).s("createTime", a.g("createTime")));
            }
            return ok(map("applys", page(l, q.g("pageIndex"), q.g("pageSize"))));
        });
        r.put("applyApi/userFindApplyedList.app", q -> {
            List<Row> l = new ArrayList<>();
            for (Row a : st.find("apply", a -> a.is("needId", q.g("needId")))) {
                Row u = st.user(a.g("masterUserId"));
                if (u != null && api.covers(u.g("id"), q.g("city"))) l.add(st.masterView(u, false).s("id", a.g("id")).s("applyPrice", a.g("applyPrice")));
            }
            String o = q.g("orderByOther");
            String key = Api.sortKey(o, "applyPrice");
            if ("4".equals(o)) l.sort(Comparator.comparingDouble(x -> x.d(key)));
            else if ("0125".contains(o) && !o.isEmpty()) l.sort((x, y) -> Double.compare(y.d(key), x.d(key)));
            return ok(map("applys", page(l, q.g("pageIndex"), q.g("pageSize"))));
        });

        // ---- booking and the deposit ----
        // Deposit rule: a booking needs the deposit (data file) unless the user's unexpired booking credit covers it.
        r.put("indentApi/nowSubscribe.app", q -> {
            String bad = bookable(q);
            if (bad != null) return no(bad);
            double dep = st.deposit();
            if (dep > 0 && st.credit(q.g("userId")) + 0.005 < dep) return env("3", "请先支付预约订金", map("subscribeMoney", fmt(dep)));
            st.useCredit(q.g("userId"), dep);
            Row i = createIndent(st.get("need", q.g("needId")), st.user(q.g("masterUserId")), st.get("apply", q.g("id")), dep);
            return ok("预约成功", map("id", i.g("id")));
        });
        r.put("indentApi/paySubscribe.app", q -> {
            String bad = bookable(q);
            if (bad != null) return no(bad);
            String way = "wechat".equals(q.g("payWay")) ? "wechat" : "alipay";
            Row po = st.add("payOrder", "kind", "subscribe", "userId", q.g("userId"), "masterUserId", q.g("masterUserId"), "needId", q.g("needId"),
                    "applyId", q.g("id"), "amount", fmt(st.deposit()), "payWay", way, "state", "0");
            return ok(sdk(q, po, "预约订金"));
        });

        // ---- order lists and details ----
        r.put("indentApi/findUserIndentList.app", q -> {
            String s = states(q.g("state"), false), c = q.g("content"), ty = q.g("serviceType"), dt = q.g("dateTime");
            List<Row> l = new ArrayList<>();
            for (Row i : st.find("indent", i -> i.is("userId", q.g("userId")) && !i.is("delFlag", "1") && s.contains(i.g("state"))
                    && (c.isEmpty() || (i.g("createTime") + i.g("serviceType") + i.g("address") + i.g("needExplain") + i.g("indentNum")).contains(c))
                    && (ty.isEmpty() || ty.equals("全部") || i.is("serviceType", ty)) && i.g("createTime").startsWith(dt)))
                l.add(indentView(i, false));
            return ok(map("listMap", page(l, q.g("pageIndex"), q.g("pageSize"))));
        });
        r.put("indentApi/findMasterIndentList.app", q -> {
            String s = "1".equals(q.g("flag")) ? "56" : states(q.g("state"), true);
            List<Row> l = new ArrayList<>();
            for (Row i : st.find("indent", i -> i.is("masterId", q.g("masterUserId")) && !i.is("masterDelFlag", "1") && s.contains(i.g("state"))
                    && (!"1".equals(q.g("flag")) || st.first("project", p -> p.is("orderId", i.g("id"))) == null)))
                l.add(indentView(i, true));
            return ok(map("listMap", page(l, q.g("pageIndex"), q.g("pageSize"))));
        });
        r.put("indentApi/findIndentState.app", q -> {
            Row i = st.get("indent", q.g("indentId"));
            return i == null ? no("订单不存在") : ok(map("state", i.g("state")));
        });
        r.put("indentApi/findUserIndentDetail.app", q -> {
            Row i = st.get("indent", q.g("indentId"));
            return i == null ? no("订单不存在") : ok(indentView(i, false));
        });
        r.put("indentApi/findMasterIndentDetail.app", q -> {
            Row i = st.get("indent", q.g("indentId"));
            return i == null ? no("订单不存在") : ok(indentView(i, true));
        });

        // ---- order state machine ----
        r.put("indentApi/masterReceiveOrRefuseIndent.app", q -> {
            Row i = st.get("indent", q.g("indentId"));
            if (i == null) return no("订单不存在");
            if (!i.is("state", "0")) return no("当前订单状态不正确请刷新后再操作！");
            if ("1".equals(q.g("state"))) {
                i.s("state", "1").s("receiveTime", now());
                st.orderMsg(i, false, "师傅已接受您的预约（" + i.g("serviceType") + "）");
            } else if ("0".equals(q.g("state"))) {
                cancel(i);
                st.creditBack(i.g("userId"), i.d("subscribePrice"));
                st.orderMsg(i, false, "师傅拒绝了您的预约（" + i.g("serviceType") + "），预约金已退回");
            } else return no("参数错误");
            return ok("订单操作成功！", map("state", i.g("state")));
        });
        r.put("indentApi/setReceiveTypeAndPrice.app", q -> {
            Row i = st.get("indent", q.g("indentId"));
            if (i == null) return no("订单不存在");
            if (!i.is("state", "1") && !i.is("state", "3")) return no("当前订单状态不正确请刷新后再操作！");
            String type = q.g("payType");
            if (!Arrays.asList("stages", "stagesEnd", "fullPayment").contains(type)) return no("请选择收款方式");
            if (num(q.g("price")) <= 0) return no("请输入收款金额！");
            Row f = st.get("fee", i.g("payFeesLogId"));
            if (f == null || f.is("payState", "1")) {
                long paid = st.find("fee", x -> x.is("indentId", i.g("id")) && x.is("payState", "1")).size();
                f = st.add("fee", "indentId", i.g("id"), "periods", paid + 1, "payState", "0");
            }
            f.s("receiveMoney", fmt(num(q.g("price")))).s("description", q.g("receiveExplain")).s("payType", type);
            i.s("payType", type).s("payMoney", f.g("receiveMoney")).s("payState", "0").s("payFeesLogId", f.g("id")).s("qrPath", f.g("id"))
                    .s("periods", f.g("periods")).s("description", f.g("description")).s("state", "3");
            st.orderMsg(i, false, "师傅发起了收款￥" + f.g("receiveMoney") + "，请及时支付");
            return ok("设置收款成功！", map("payFeesLogId", f.g("id")));
        });
        r.put("payFeesLogApi/updateIndentPayMoney.app", q -> {
            Row f = st.get("fee", q.g("payFeesLogId"));
            if (f == null || f.is("payState", "1")) return no("该笔款项已支付，无法修改");
            if (num(q.g("money")) <= 0) return no("请输入正确的金额");
            f.s("receiveMoney", fmt(num(q.g("money"))));
            Row i = st.get("indent", f.g("indentId"));
            if (i.is("payFeesLogId", f.g("id"))) i.s("payMoney", f.g("receiveMoney"));
            return ok("订单金额修改成功", map());
        });
        r.put("indentApi/findIndentPayDetailPage.app", q -> {
            Row f = st.get("fee", q.g("payFeesLogId"));
            if (f == null) return no("收款信息不存在");
            if (f.is("payState", "1")) return no("该笔款项已支付");
            Row i = st.get("indent", f.g("indentId")), u = st.user(i.g("userId")), m = st.user(i.g("masterId"));
            if (!q.g("userId").isEmpty() && !q.g("userId").equals(u.g("id"))) return no("该收款不属于您的订单");
            return ok(map("indentId", i.g("id"), "indentNum", i.g("indentNum"), "nickname", m.g("nickname"), "headImg", m.g("headImg"),
                    "imgList", i.g("imgList"), "serviceType", i.g("serviceType"), "receiveMoney", f.g("receiveMoney"),
                    "subscribeMoney", fmt(dep(st, i)), "balance", fmt(u.d("balance")), "payFeesLogId", f.g("id"), "payType", f.g("payType")));
        });
        r.put("indentApi/findIndentSubscribeMoney.app", q -> {
            Row i = st.get("indent", q.g("indentId"));
            return i == null ? no("订单不存在") : ok(map("subscribeMoney", fmt(dep(st, i))));
        });
        // Balance rule: "10" when the balance typed covers what is due (deposit deducted); else an SDK payment for the rest.
        r.put("indentApi/payIndent.app", q -> {
            Row f = st.get("fee", q.g("payFeesLogId"));
            if (f == null) return no("收款信息不存在");
            if (f.is("payState", "1")) return no("该笔款项已支付");
            Row i = st.get("indent", f.g("indentId")), u = st.user(i.g("userId"));
            if (i.is("state", "2")) return no("订单取消中，无法支付。");
            if (!i.is("state", "3") || !i.is("payFeesLogId", f.g("id"))) return no("当前订单状态不正确请刷新后再操作！");
            double due = Math.max(0, f.d("receiveMoney") - dep(st, i)), use = Math.max(0, Math.min(num(q.g("balancePrice")), due));
            if (use > u.d("balance") + 0.005) return no("余额不足");
            if (due - use < 0.005) {
                settle(st, f, use, "balance");
                return env("10", "余额支付成功", map());
            }
            Row po = st.add("payOrder", "kind", "indent", "userId", u.g("id"), "payFeesLogId", f.g("id"), "balanceUse", fmt(use),
                    "amount", fmt(due - use), "payWay", "wechat".equals(q.g("payWay")) ? "wechat" : "alipay", "state", "0");
            return ok(sdk(q, po, "订单支付"));
        });
        r.put("indentApi/userCancelIndent.app", q -> {
            Row i = st.get("indent", q.g("indentId"));
            if (i == null || !i.is("userId", q.g("userId"))) return no("订单不存在");
            String s = i.g("state");
            boolean appeal = !q.g("tag").isEmpty() || !q.g("explainCancel").isEmpty() || !q.files("imgListFile").isEmpty();
            if (s.equals("0")) {
                cancel(i);
                st.creditBack(i.g("userId"), i.d("subscribePrice"));
            } else if ((s.equals("1") || s.equals("3")) && i.d("payPrice") <= 0 && !appeal) {
                // Accepted but nothing paid: the deposit goes to the master as 预约收入款.
                cancel(i);
                Row m = st.user(i.g("masterId"));
                if (i.d("subscribePrice") > 0) {
                    st.addBalance(m, i.d("subscribePrice"));
                    st.moneyLog(m, "2", i, "", "payMoney", i.g("subscribePrice"), "realReceiveMoney", i.g("subscribePrice"));
                }
            } else if (s.equals("1") || s.equals("3")) {
                i.s("prevState", s).s("state", "2").s("tag", q.g("tag")).s("explainCancel", q.g("explainCancel")).s("cancelImgList", join(q.files("imgListFile")));
                st.orderMsg(i, true, "用户申请取消订单（" + i.g("serviceType") + "），请及时处理");
                return ok("取消申请已提交", map("state", "2"));
            } else return no("当前订单状态不能取消");
            st.orderMsg(i, true, "用户取消了订单（" + i.g("serviceType") + "）");
            return ok("取消订单成功！", map("state", "4"));
        });
        r.put("indentApi/findCancelIndentExplain.app", q -> {
            Row i = st.get("indent", q.g("indentId"));
            return i == null ? no("订单不存在") : ok(map("imgList", i.g("cancelImgList"), "tag", i.g("tag"), "explainCancel", i.g("explainCancel")));
        });
        // Agree (4): what the user paid goes back to his balance (the master gives back what he received); refuse (1): back to before.
        r.put("indentApi/masterAgreeOrRefuseCancel.app", q -> {
            Row i = st.get("indent", q.g("indentId"));
            if (i == null) return no("订单不存在");
            if (!i.is("state", "2")) return no("当前订单状态不正确请刷新后再操作！");
            if ("4".equals(q.g("state"))) {
                cancel(i);
                if (i.d("payPrice") > 0) {
                    st.addBalance(st.user(i.g("userId")), i.d("payPrice"));
                    double got = st.find("money", x -> x.is("userId", i.g("masterId")) && x.is("orderId", i.g("id")) && x.is("type", "0"))
                            .stream().mapToDouble(x -> x.d("realReceiveMoney")).sum();
                    st.addBalance(st.user(i.g("masterId")), -got);
                } else st.creditBack(i.g("userId"), i.d("subscribePrice"));
                st.orderMsg(i, false, "师傅同意了您的取消申请，已付款项已退回余额");
                return ok("已同意取消订单", map("state", "4"));
            }
            if (!"1".equals(q.g("state"))) return no("参数错误");
            Row f = st.get("fee", i.g("payFeesLogId"));
            i.s("state", f != null && f.is("payState", "0") && "3".equals(i.g("prevState")) ? "3" : "1");
            st.orderMsg(i, false, "师傅拒绝了您的取消申请");
            return ok("已拒绝取消订单", map("state", i.g("state")));
        });
        r.put("indentApi/deleteIndent.app", q -> {
            Row i = st.get("indent", q.g("indentId"));
            if (i == null) return no("订单不存在");
            if (!"456".contains(i.g("state"))) return no("订单未完成，无法删除");
            if (i.is("userId", q.g("userId"))) i.s("delFlag", "1");
            else if (i.is("masterId", q.g("userId"))) i.s("masterDelFlag", "1");
            else return no("无权删除该订单");
            return ok("订单已删除！", map());
        });
        r.put("payFeesLogApi/indentPayFeesLog.app", q -> {
            List<Row> l = new ArrayList<>();
            double sum = 0;
            for (Row f : st.find("fee", f -> f.is("indentId", q.g("indentId")) && f.is("payState", "1"))) {
                l.add(0, st.pick(f, "id,periods,payTime,receiveMoney,description,payType"));
                sum += f.d("receiveMoney");
            }
            return ok(map("payFeesLogs", page(l, q.g("pageIndex"), q.g("pageSize")), "totalMoney", fmt(sum)));
        });

        // ---- wallets ----
        r.put("userApi/findUserBalance.app", q -> {
            Row u = st.user(q.g("userId"));
            if (u == null) return no("用户不存在");
            String n = now();
            List<Object> logs = new ArrayList<>();
            for (Row c : st.find("credit", c -> c.is("userId", u.g("id")) && c.d("money") > 0 && c.g("subscribeMoneyLiveTime").compareTo(n) > 0))
                logs.add(st.pick(c, "money,subscribeMoneyLiveTime"));
            double cr = st.credit(u.g("id"));
            return ok(map("totalBalance", fmt(u.d("balance") + cr), "canBalance", fmt(u.d("balance")), "canSubscribeMoney", fmt(cr), "subscribeMoneyCancelLogs", logs));
        });
        r.put("userApi/payFeesLog.app", q -> {
            Row u = st.user(q.g("userId"));
            if (u == null) return no("用户不存在");
            List<Row> l = new ArrayList<>();
            double spent = 0;
            for (Row m : st.find("money", m -> m.is("userId", u.g("id")))) {
                Row i = st.get("indent", m.g("orderId"));
                l.add(st.pick(m, "id,type,indentNum,orderId,userIndentMoney,payMoney,realReceiveMoney,takeRatioMoney,payWay,payTime").s("indentState", i == null ? "" : i.g("state")));
                spent += m.d("payMoney");
            }
            return ok(map("servicePrices", page(l, q.g("pageNum"), q.g("pageSize")), "totalMoney", st.isMaster(u) ? fmt(u.d("balance")) : fmt(spent)));
        });
        r.put("withdrawalApi/findNearWithdrawalLog.app", q -> {
            String w = q.g("getWay").equals("wx") ? "wechat" : q.g("getWay");
            Row x = st.first("withdrawal", a -> a.is("userId", q.g("userId")) && (w.isEmpty() || a.is("getWay", w)));
            return ok(map("account", x == null ? "" : x.g("account"), "userName", x == null ? "" : x.g("userName")));
        });
        r.put("withdrawalApi/save.app", q -> {
            Row u = st.user(q.g("userId")), m = st.master(q.g("userId"));
            if (m == null) return no("师傅不存在");
            if (!m.is("authenticationState", "2")) return no("请先完成实名认证");
            double p = num(q.g("price"));
            if (p <= 0) return no("请输入正确的提现金额");
            if (p > u.d("balance") + 0.005) return no("提现金额超过可用余额");
            if (q.g("account").isEmpty() || q.g("userName").isEmpty()) return no("请完善提现账户信息");
            String w = q.g("getWay").equals("wx") ? "wechat" : q.g("getWay");
            st.add("withdrawal", "userId", u.g("id"), "price", fmt(p), "userName", q.g("userName"), "getWay", w, "account", q.g("account"),
                    "typeName", q.g("typeName"), "state", "0");
            st.addBalance(u, -p);
            st.moneyLog(u, "1", null, w, "payMoney", fmt(p));
            return ok("提现申请成功！", map("balance", u.g("balance")));
        });
    }
}
