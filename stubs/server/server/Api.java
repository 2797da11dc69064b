// Stand-in for the app's backend: accounts, system texts, master profiles, prices, areas, cases, comments, messages.
package server;

import server.Server.Req;
import server.Store.Row;

import java.util.*;
import java.util.function.Function;

import static server.Server.*;
import static server.Store.*;

/**
 * Each route in reg maps a request path to a handler; every handler reads its parameters from Req
 * and keeps all state in the one Store st, so one route's writes show in the others (a registered
 * user can log in, a master's saved areas filter the master lists).
 */
class Api {
    final Store st;
    Api(Store st) { this.st = st; }

    /**
     * The same user view goes under both "login" and "user", so a caller can read either key; the
     * test's register reads the id from "login".
     */
    Map<String, Object> loginData(Row u) { Row v = st.userView(u); return map("login", v, "user", v); }
    /**
     * The phone is read from whichever of these parameter names the request carries; pwdOf and
     * codeOf do the same for the password and the SMS code.
     */
    String phoneOf(Req q) { return q.any("phone", "account", "mobile", "loginName", "userPhone"); }
    String pwdOf(Req q) { return q.any("password", "loginPwd", "pwd", "newPwd", "nowPwd"); }
    String codeOf(Req q) { return q.any("code", "msgCode", "verifyCode", "checkCode"); }
    /**
     * The account is the phone given at registration, since newUser stores the phone under
     * "account".
     */
    Row byAccount(String phone) { return st.first("user", u -> u.is("account", phone)); }
    /**
     * Any type other than "master" makes a client, and the password is stored only as its md5. A
     * master also gets a master row with zero counters and infoState 0, so masters() skips him
     * until a full profile sets infoState 1. Nickname example: phone 13800001234 gives 用户1234;
     * Math.max keeps substring from going negative when the phone has under four characters, and
     * then the whole phone is used.
     */
    Row newUser(String phone, String pwd, String type) {
        Row u = st.add("user", "account", phone, "password", md5(pwd), "userType", "master".equals(type) ? "master" : "client",
                "state", "1", "balance", "0.00", "nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        if (isMaster(u)) st.add("master", "userId", u.g("id"), "phone", phone, "serviceType", "one", "browseNum", "0",
                "completeVolume", "0", "commentCount", "0", "infoState", "0", "workState", "0");
        return u;
    }
    boolean isMaster(Row u) { return st.isMaster(u); }
    /**
     * The text goes under its own key, e.g. text("phone") gives a map keyed "phone".
     */
    Map<String, Object> text(String key) { return ok(map(key, st.d(key))); }

    /** Master filter for a city param "市-区" / "市-" / "": the master's saved areas, else his own 省-市-区. */
    boolean covers(String masterId, String city) {
        if (city.isEmpty()) return true;
        // The added "-" and the limit of -1 keep trailing empty parts, so c always has at least
        // two entries: "深圳市-南山区" gives [深圳市, 南山区, ""], while "深圳市" and "深圳市-" both give an empty
        // district in c[1], which matches the whole city.
        String[] c = (city + "-").split("-", -1);
        List<Row> areas = st.find("area", a -> a.is("userId", masterId));
        // A master with no saved areas is matched on the provincialCity of his profile.
        if (areas.isEmpty()) return Deals.inCity(st.user(masterId).g("provincialCity"), city);
        for (Row a : areas)
            if (same(a.g("city"), c[0]) && (c[1].isEmpty() || a.is("isAllArea", "1") || list(a.g("districts")).contains(c[1]))) return true;
        return false;
    }
    /** The master field a list is sorted by (orderByOther 0/1/2), else dflt. */
    static String sortKey(String order, String dflt) {
        // Order 0 sorts by comments, 1 by completed jobs and 2 by views; any other value, empty
        // included, gives dflt, and masters() passes null to keep the store's order.
        return "0".equals(order) ? "commentCount" : "1".equals(order) ? "completeVolume" : "2".equals(order) ? "browseNum" : dflt;
    }
    /** Listed masters: reviewed info (infoState 1), not frozen; type and keyword matched against tags and name. */
    List<Row> masters(String city, String type, String word, String order) {
        List<Row> l = new ArrayList<>();
        // 全部 as the keyword means no keyword.
        if (word.equals("全部")) word = "";
        for (Row u : st.find("user", x -> isMaster(x) && x.is("state", "1"))) {
            Row v = st.masterView(u, false);
            List<String> tags = list(v.g("serviceContext"));
            // Filters in turn: the profile must have passed review and the city must be covered;
            // then the type must be a tag unless it is empty or 全部; then the keyword may hit a
            // tag, any substring of serviceContext, or the nickname.
            if (!v.is("infoState", "1") || !covers(u.g("id"), city)) continue;
            if (!type.isEmpty() && !type.equals("全部") && !tags.contains(type)) continue;
            if (!word.isEmpty() && !tags.contains(word) && !v.g("serviceContext").contains(word) && !v.g("nickname").contains(word)) continue;
            l.add(v);
        }
        String key = sortKey(order, null);
        // b is compared before a, so the order is descending: a master with 10 comments comes
        // before one with 3. List.sort is stable, so ties keep the store's order.
        if (key != null) l.sort((a, b) -> Double.compare(b.d(key), a.d(key)));
        return l;
    }
    /** Province → city → district tree of a master's service areas. */
    List<Object> areaTree(String userId) {
        Map<String, Map<String, Object>> prov = new LinkedHashMap<>();
        List<Row> rows = st.find("area", a -> a.is("userId", userId));
        // Rows are walked in reverse of find's order, and the LinkedHashMap keeps provinces in the
        // order they first appear in that walk.
        Collections.reverse(rows);
        for (Row a : rows) {
            // One level-1 node per provinceId, with an empty parent; each area row becomes a
            // level-2 city node under it, and each of its districts a level-3 node with id
            // areaId-n, e.g. area a1 with districts A and B gives a1-0 and a1-1.
            Map<String, Object> p = prov.computeIfAbsent(a.g("provinceId"), k -> node(k, a.g("province"), "1", "", "", "0", userId, a.g("createTime")));
            Map<String, Object> c = node(a.g("id"), a.g("city"), "2", a.g("provinceId"), a.g("province"), a.g("isAllArea"), userId, a.g("createTime"));
            int n = 0;
            for (String d : list(a.g("districts")))
                ((List<Object>) c.get("childrens")).add(node(a.g("id") + "-" + n++, d, "3", a.g("id"), a.g("city"), "0", userId, a.g("createTime")));
            ((List<Object>) p.get("childrens")).add(c);
        }
        return new ArrayList<>(prov.values());
    }
    /**
     * Every node gets a new empty "childrens" list, so no two nodes share a child list; the casts
     * in areaTree are needed because the map holds that list as Object.
     */
    static Map<String, Object> node(String id, String name, String level, String pid, String pname, String all, String uid, String time) {
        return map("id", id, "cityName", name, "cityCode", "", "cityLevel", level, "parentId", pid, "parentName", pname,
                "isAllArea", all, "userId", uid, "createMan", uid, "createTime", time, "childrens", new ArrayList<>());
    }
    /**
     * An author or order that no longer exists gives empty strings instead of failing, so a
     * comment list still builds.
     */
    Row commentView(Row c) {
        Row u = st.user(c.g("userId")), i = st.get("indent", c.g("indentId"));
        Row v = st.pick(c, "indentId,createTime,content,serviceScore,qualityScore,totalScore,imgList");
        v.s("commentId", c.g("id")).s("headImg", u == null ? "" : u.g("headImg")).s("nickname", u == null ? "" : u.g("nickname"));
        return v.s("indImgList", i == null ? "" : i.g("imgList")).s("serviceType", i == null ? "" : i.g("serviceType"))
                .s("needExplain", i == null ? "" : i.g("needExplain")).s("budgetPrice", i == null ? "" : i.g("budgetPrice"));
    }
    Row projectView(Row p) { return st.pick(p, "id,type,price,address,serviceContent,serviceStartTime,serviceEndTime,imgList,orderId,createTime"); }
    /**
     * The order in which findCountListMessage lists its per-type summaries.
     */
    static final String[] MSG_TYPES = {"public", "sys", "order", "apply"};

    void reg(Map<String, Function<Req, Object>> r) {
        // ---- accounts ----
        r.put("userApi/sendMsgCode.app", q -> {
            String phone = phoneOf(q);
            // Eleven digits beginning with 1; anything else is refused before a code is sent.
            if (!phone.matches("1\\d{10}")) return no("请输入正确的手机号");
            st.sendCode(phone);
            return ok("验证码已发送", map());
        });
        r.put("userApi/register.app", q -> {
            String phone = phoneOf(q), pwd = pwdOf(q);
            if (!phone.matches("1\\d{10}")) return no("请输入正确的手机号");
            // Register checks only a minimum of 6, while updatePwd enforces 6 to 12.
            if (pwd.length() < 6) return no("请输入6-12位密码");
            if (byAccount(phone) != null) return no("该手机号已注册");
            String bad = st.checkCode(phone, codeOf(q));
            if (bad != null) return no(bad);
            // The checks run in order (phone, password, duplicate account, code), so a wrong code
            // is reported only once everything before it passes.
            return ok("注册成功", loginData(newUser(phone, pwd, q.g("userType"))));
        });
        r.put("userApi/login.app", q -> {
            Row u = byAccount(q.any("loginName", "account", "phone"));
            if (u == null) return no("该账号未注册");
            // A stored password that is empty never matches, so such an account cannot sign in
            // with a password.
            if (u.g("password").isEmpty() || !u.is("password", md5(q.any("loginPwd", "password")))) return no("账号或密码错误");
            return ok("登录成功", loginData(u));
        });
        r.put("userApi/updateForgetPwd.app", q -> {
            String phone = phoneOf(q), pwd = pwdOf(q);
            Row u = byAccount(phone);
            if (u == null) return no("该手机号未注册");
            if (pwd.length() < 6) return no("请输入6-12位密码");
            String bad = st.checkCode(phone, codeOf(q));
            if (bad != null) return no(bad);
            u.s("password", md5(pwd));
            return ok("密码重置成功", map());
        });
        r.put("userApi/thirdPartLogin.app", q -> {
            // thirdType "qq" binds by qqId; any other value, empty included, binds by wechatId.
            String key = "qq".equals(q.g("thirdType")) ? "qqId" : "wechatId", id = q.any("weChatId", "openId", "thirdId");
            Row u = id.isEmpty() ? null : st.first("user", x -> x.is(key, id));
            // An empty or unknown third-party id gets the reply with "3", which asks the app to
            // bind a phone first.
            return u == null ? env("3", "请绑定手机号", map()) : ok("登录成功", loginData(u));
        });
        r.put("userApi/thirdPartBind.app", q -> {
            String phone = phoneOf(q), key = "qq".equals(q.g("thirdType")) ? "qqId" : "wechatId", id = q.any("weChatId", "openId", "thirdId");
            if (!phone.matches("1\\d{10}")) return no("请输入正确的手机号");
            if (id.isEmpty()) return no("第三方账号信息缺失");
            String bad = st.checkCode(phone, codeOf(q));
            if (bad != null) return no(bad);
            Row u = byAccount(phone);
            // A new phone makes a new account of the asked type; an existing account of the other
            // type is refused, e.g. asking as master for a phone registered as client.
            if (u == null) u = newUser(phone, pwdOf(q), q.g("userType"));
            else if (u.is("userType", "master".equals(q.g("userType")) ? "client" : "master")) return no("当前登录身份不匹配,请切换角色重新登录！");
            // Every user that holds this id loses it first, so after the call only u holds it.
            for (Row o : st.find("user", x -> x.is(key, id))) o.s(key, "");
            u.s(key, id);
            return ok("绑定成功", loginData(u));
        });
        r.put("userApi/updateUserLoginState.app", q -> {
            Row u = st.user(q.g("userId"));
            if (u == null) return no("用户不存在");
            // Logging a state also stamps the time of that call.
            u.s("loginState", q.g("state")).s("lastLoginTime", now());
            return ok(map());
        });
        r.put("userApi/getBaseUserInfo.app", q -> {
            Row u = st.user(q.g("userId"));
            return u == null ? no("用户不存在") : ok(loginData(u));
        });
        r.put("userApi/updateUserInfo.app", q -> {
            Row u = st.user(q.any("id", "userId"));
            if (u == null) return no("用户不存在");
            // Sex changes only when one is sent; nickname, address and provincialCity are set from
            // the request even when empty.
            if (!q.g("sex").isEmpty()) u.s("sex", q.g("sex"));
            u.s("nickname", q.g("nickname")).s("address", q.g("address")).s("provincialCity", q.g("provincialCity"));
            // Only the first file uploaded as headImgFile becomes the avatar.
            if (!q.files("headImgFile").isEmpty()) u.s("headImg", q.files("headImgFile").get(0));
            return ok("修改信息成功！", loginData(u));
        });
        r.put("userApi/updatePwd.app", q -> {
            Row u = st.user(q.g("id"));
            if (u == null) return no("用户不存在");
            // An empty stored password skips the old-password check.
            if (!u.g("password").isEmpty() && !u.is("password", md5(q.g("loginPwd")))) return no("原密码错误");
            if (q.g("nowPwd").length() < 6 || q.g("nowPwd").length() > 12) return no("请输入6-12位密码");
            u.s("password", md5(q.g("nowPwd")));
            return ok("密码修改成功", map());
        });
        r.put("userApi/findUserHomeInfo.app", q -> ok(map("advertisHomeTopUser", st.dj("banners"), "serviceTypes", st.dj("serviceTypes"),
                "icon", map("codeValue", st.d("otherIcon")), "masters", page(masters(q.g("city"), q.g("content"), "", ""), q.g("pageIndex"), q.g("pageSize")))));
        r.put("userApi/masterfindPersonCenter.app", q -> {
            Row u = st.user(q.g("userId"));
            if (!isMaster(u)) return no("师傅不存在");
            Row v = st.masterView(u, true);
            // A substring test on the state: states 1, 2 and 3 count as in progress and 5 and 6 as
            // done, and an empty state would count in both.
            long ing = st.find("indent", i -> i.is("masterId", u.g("id")) && "123".contains(i.g("state"))).size();
            long ed = st.find("indent", i -> i.is("masterId", u.g("id")) && "56".contains(i.g("state"))).size();
            return ok(map("authenticationFlowState", v.g("authenticationFlowState"), "user", st.userView(u), "masterDetails", v,
                    "indentIng", String.valueOf(ing), "indentEd", String.valueOf(ed)));
        });
        r.put("userApi/findMasterAuthentication.app", q -> {
            Row m = st.master(q.g("userId"));
            return m == null ? no("师傅不存在") : ok(st.pick(m, "realName,idCard,idCardFm,idCardZm,authenticationState"));
        });
        r.put("userApi/updateMasterBusinessState.app", q -> {
            Row m = st.master(q.g("userId"));
            if (m == null) return no("师傅不存在");
            // Only 0 (offline) and 1 (online) are taken.
            if (!"0".equals(q.g("state")) && !"1".equals(q.g("state"))) return no("状态错误");
            m.s("workState", q.g("state"));
            return ok("1".equals(q.g("state")) ? "已切换为在线" : "已切换为离线", map());
        });
        r.put("userApi/updateUserWithdrawalPassword.app", q -> {
            Row u = st.user(q.g("id"));
            if (u == null) return no("用户不存在");
            if (q.g("withdrawalPassword").length() < 6) return no("提现密码不能少于6位");
            u.s("withdrawalPassword", md5(q.g("withdrawalPassword"))).s("secureMan", q.g("secureMan"));
            return ok("提现密码设置成功", map());
        });
        r.put("userApi/isWithdrawalPassword.app", q -> {
            Row u = st.user(q.g("userId"));
            if (u == null) return no("用户不存在");
            if (u.g("withdrawalPassword").isEmpty()) return no("请先设置提现密码");
            // The entered password is hashed the same way as when it was set and compared with the
            // stored hash.
            return u.is("withdrawalPassword", md5(q.g("password"))) ? ok("验证成功", "1") : no("提现密码错误");
        });
        r.put("userApi/countUserMessageNum.app", q -> ok(String.valueOf(st.find("message", m -> m.is("userId", q.g("userId")) && m.is("isRead", "0")).size())));
        r.put("userApi/getUserCollection.app", q -> {
            List<Row> l = new ArrayList<>();
            for (Row c : st.find("collection", c -> c.is("userId", q.g("userId")))) {
                Row u = st.user(c.g("objId"));
                // Collected ids that no longer belong to a master are left out.
                if (isMaster(u)) l.add(st.masterView(u, false));
            }
            return ok(map("servicePrices", page(l, q.g("pageIndex"), q.g("pageSize"))));
        });
        // This reply is built by hand rather than through ok.
        r.put("api/login/loginOut", q -> map("flag", "200", "msg", "退出成功"));

        // ---- system texts ----
        r.put("sysCodeApi/findFlowOnOff.app", q -> text("flowOnOff"));
        r.put("sysCodeApi/findSubscribeMoneyExplain.app", q -> ok(map("subscribeMoneyExplain", st.d("subscribeMoneyExplain"), "subscribeMoney", fmt(st.deposit()))));
        r.put("sysCodeApi/findPhone.app", q -> text("phone"));
        r.put("sysCodeApi/stagesReceiptExplain.app", q -> text("stagesReceiptExplain"));
        r.put("sysCodeApi/findMoneyRemind.app", q -> text("moneyRemind"));
        r.put("sysCodeApi/findAboutApp.app", q -> text("aboutApp"));
        r.put("sysCodeApi/findClientRegisterProtocol.app", q -> text("clientRegisterProtocol"));
        r.put("sysCodeApi/findMasterRegisterProtocol.app", q -> text("masterRegisterProtocol"));

        // ---- masters ----
        r.put("serviceTypeApi/findServiceTypeList.app", q -> {
            List<Object> l = new ArrayList<>();
            // The JSON array is copied into a list so that page can cut it like the other lists.
            st.dj("serviceTypes").getAsJsonArray().forEach(l::add);
            return ok(map("serviceTypes", page(l, q.g("pageIndex"), q.g("pageSize"))));
        });
        r.put("masterDetailsApi/userFindMasterList.app", q -> ok(map("masters",
                page(masters(q.g("city"), q.g("serciceType"), q.g("content"), q.g("orderByOther")), q.g("pageIndex"), q.g("pageSize")))));
        r.put("masterDetailsApi/findMasterInfo.app", q -> {
            Row u = st.user(q.g("masterId")), m = st.master(q.g("masterId"));
            if (m == null) return no("师傅不存在");
            String me = q.g("userId"), need = q.g("needId");
            // Views count only when someone other than the master opens the profile; the cast
            // drops any fraction before adding one.
            if (!me.equals(u.g("id"))) m.s("browseNum", (long) m.d("browseNum") + 1);
            boolean col = st.first("collection", c -> c.is("userId", me) && c.is("objId", u.g("id"))) != null;
            boolean sub = st.first("indent", i -> i.is("userId", me) && i.is("masterId", u.g("id"))
                    && (need.isEmpty() ? "0123".contains(i.g("state")) : i.is("needId", need) && !i.is("state", "4"))) != null;
            List<Row> pro = new ArrayList<>();
            for (Row p : st.find("project", p -> p.is("userId", u.g("id")))) pro.add(projectView(p));
            // Both flags are inverted: "0" means collected or subscribed, "1" means not; the full
            // master view goes only to the master himself.
            return ok(map("user", st.userView(u), "masterDetails", st.masterView(u, me.equals(u.g("id"))), "isCollect", col ? "0" : "1",
                    "isSubscribe", sub ? "0" : "1", "project", page(pro, q.g("pageIndex"), q.g("pageSize")), "areas", areaTree(u.g("id"))));
        });
        // Review rule of this stand-in: name, a well-formed 18-digit ID number and both ID photos pass at once.
        r.put("masterDetailsApi/saveMasterDetailsAuthentication.app", q -> {
            Row m = st.master(q.g("userId"));
            if (m == null) return no("师傅不存在");
            if (q.g("realName").isEmpty()) return no("请填写真实姓名");
            if (!idCardOk(q.g("idCard"))) return no("身份证号码格式不正确");
            if (!q.files("idCardZmFile").isEmpty()) m.s("idCardZm", q.files("idCardZmFile").get(0));
            if (!q.files("idCardFmFile").isEmpty()) m.s("idCardFm", q.files("idCardFmFile").get(0));
            // Each ID photo may come from this request or from an earlier one, but both must be on
            // file.
            if (m.g("idCardZm").isEmpty() || m.g("idCardFm").isEmpty()) return no("请上传身份证正反面照片");
            // The ID number is stored upper-cased, so a trailing x becomes X; both states go to 2
            // at once and a system message tells the master.
            m.s("realName", q.g("realName")).s("idCard", q.g("idCard").toUpperCase()).s("authenticationState", "2").s("authenticationFlowState", "2");
            st.msg(m.g("userId"), "sys", "您的实名认证已通过审核", "", "");
            return ok("信息提交成功！", map());
        });
        // Review rule of this stand-in: a profile with every field the app asks for passes at once (infoState 1), else 2.
        r.put("masterDetailsAuditApi/changeMasterDetails.app", q -> {
            Row u = st.user(q.g("userId")), m = st.master(q.g("userId"));
            if (m == null) return no("师傅不存在");
            // A request with thinkDelPath only removes that one attachment and returns; no other
            // field changes.
            if (!q.g("thinkDelPath").isEmpty()) { m.s("accessoryList", drop(m.g("accessoryList"), q.g("thinkDelPath"))); return ok("删除成功！", map()); }
            u.s("nickname", q.g("nickname")).s("sex", q.g("sex")).s("age", q.g("age")).s("provincialCity", q.g("provincialCity")).s("address", q.g("address"));
            if (!q.files("headImgFile").isEmpty()) u.s("headImg", q.files("headImgFile").get(0));
            List<String> acc = list(m.g("accessoryList"));   // the picture viewer deletes one by one (thinkDelPath)
            // New attachments are appended to the ones already stored, never replacing them.
            acc.addAll(q.files("accessoryListFile"));
            m.s("serviceContext", join(list(q.g("serviceContext")))).s("workAge", q.g("workAge")).s("serviceType", q.g("serviceType"))
                    .s("phone", q.g("phone")).s("twoPhone", q.g("twoPhone")).s("intro", q.g("intro")).s("accessoryList", join(acc));
            boolean full = true;
            // Every one of the ten fields must be non-empty: leaving out intro, for one, sets
            // infoState 2 and keeps the master out of the lists.
            for (String k : "serviceContext,age,workAge,serviceType,nickname,sex,phone,provincialCity,address,intro".split(",")) full &= !q.g(k).isEmpty();
            m.s("infoState", full ? "1" : "2");
            st.msg(u.g("id"), "sys", full ? "您的资料已通过审核" : "您的资料审核未通过，请完善资料", "", "");
            return ok("保存信息成功！", map("infoState", m.g("infoState")));
        });

        // ---- prices ----
        r.put("servicePriceApi/findMasterServerPrice.app", q -> {
            Row m = st.master(q.g("userId"));
            List<Row> l = new ArrayList<>();
            for (Row p : st.find("price", p -> p.is("userId", q.g("userId")))) l.add(st.pick(p, "id,userId,projectName,unit,price,createTime"));
            // Reversed, so the prices come out in the reverse of find's order.
            Collections.reverse(l);
            return ok(map("servicePrices", l, "priceExplain", m == null ? "" : m.g("priceExplain")));
        });
        r.put("servicePriceApi/saveServerPrice.app", q -> {
            if (st.master(q.g("userId")) == null) return no("师傅不存在");
            if (q.g("projectName").isEmpty() || q.g("unit").isEmpty() || !isNum(q.g("price"))) return no("请完善服务价格信息");
            // An id that matches no price creates a new row, so one call both adds and edits.
            Row p = st.get("price", q.g("id"));
            if (p == null) p = st.add("price", "userId", q.g("userId"));
            p.s("projectName", q.g("projectName")).s("unit", q.g("unit")).s("price", q.g("price"));
            return ok("保存信息成功！", map("id", p.g("id")));
        });
        r.put("servicePriceApi/saveServerPriceExplain.app", q -> {
            Row m = st.master(q.g("userId"));
            if (m == null) return no("师傅不存在");
            m.s("priceExplain", q.g("priceExplain"));
            return ok("服务价格说明保存成功！", map());
        });
        r.put("servicePriceApi/deleteServerPrice.app", q -> {
            if (st.get("price", q.g("id")) == null) return no("删除服务价格失败！");
            st.del("price", q.g("id"));
            return ok("删除服务价格成功！", map());
        });

        // ---- service areas ----
        r.put("cityApi/findCityLevelListByEntity.app", q -> ok(map("cityList", areaTree(q.any("masterUserId", "userId")))));
        r.put("cityApi/changeEntity.app", q -> {
            String uid = q.g("userId"), prov = q.g("province"), city = q.g("city");
            if (st.master(uid) == null) return no("师傅不存在");
            List<String> ds = new ArrayList<>();
            for (String d : list(q.g("district"))) {
                // A 全部 prefix is stripped, e.g. 全部南山区 becomes 南山区; a bare 全部 leaves nothing and is
                // dropped, and repeats are kept once.
                d = d.startsWith("全部") ? d.substring(2) : d;
                if (!d.isEmpty() && !ds.contains(d)) ds.add(d);
            }
            // Province and city are required, and at least one district unless isAllArea is 1.
            if (prov.isEmpty() || city.isEmpty() || (ds.isEmpty() && !"1".equals(q.g("isAllArea")))) return no("请完善服务区域信息！");
            Row a = st.get("area", q.g("id"));
            // Without a known id, the user's row for the same province and city is reused, so each
            // city keeps one row.
            if (a == null) a = st.first("area", x -> x.is("userId", uid) && x.is("province", prov) && x.is("city", city));
            if (a == null) {
                Row p = st.first("area", x -> x.is("userId", uid) && x.is("province", prov));
                // A new row takes the provinceId of the user's other areas in that province so
                // areaTree groups them; a new province gets a fresh id.
                a = st.add("area", "userId", uid, "provinceId", p == null ? uuid() : p.g("provinceId"));
            }
            // Any isAllArea other than "1" is stored as "0".
            a.s("province", prov).s("city", city).s("isAllArea", "1".equals(q.g("isAllArea")) ? "1" : "0").s("districts", join(ds));
            return ok("保存信息成功！", map("id", a.g("id")));
        });
        r.put("cityApi/deleteEntity.app", q -> {
            int n = 0;
            // Unknown ids are skipped; the call fails only if it deleted nothing.
            for (String id : list(q.g("ids"))) if (st.get("area", id) != null) { st.del("area", id); n++; }
            return n > 0 ? ok("删除服务区域成功！", map()) : no("删除服务区域失败！");
        });

        // ---- cases ----
        r.put("projectApi/findMasterProject.app", q -> {
            List<Row> l = new ArrayList<>();
            for (Row p : st.find("project", p -> p.is("userId", q.g("userId")))) l.add(projectView(p));
            return ok(map("serviceProject", page(l, q.g("pageIndex"), q.g("pageSize"))));
        });
        r.put("projectApi/findServiceProjectDetail.app", q -> {
            Row p = st.get("project", q.g("projectId"));
            if (p == null) return no("案例不存在");
            // A case made from an order shows that order's comment, unless the comment is marked
            // deleted.
            Row c = p.g("orderId").isEmpty() ? null : st.first("comment", x -> x.is("indentId", p.g("orderId")) && !x.is("delFlag", "1"));
            Map<String, Object> d = map("project", projectView(p));
            if (c != null) d.put("comment", commentView(c));
            return ok(d);
        });
        r.put("projectApi/saveProject.app", q -> {
            String uid = q.g("userId");
            if (st.master(uid) == null) return no("师傅不存在");
            Row d = st.get("project", q.g("id"));
            // With thinkDelPath an existing case only loses that one image.
            if (d != null && !q.g("thinkDelPath").isEmpty()) { d.s("imgList", drop(d.g("imgList"), q.g("thinkDelPath"))); return ok("删除成功！", map()); }
            if (!q.g("orderId").isEmpty()) {
                Row i = st.get("indent", q.g("orderId"));
                // A case from an order needs an order of this master in state 5 or 6; a case
                // already made from that order is reused, and only its address is updated.
                if (i == null || !i.is("masterId", uid) || !"56".contains(i.g("state"))) return no("订单未完成，无法添加为案例");
                Row p = st.first("project", x -> x.is("orderId", i.g("id")));
                if (p == null) p = st.add("project", "userId", uid, "orderId", i.g("id"), "type", i.g("serviceType"), "price", i.g("payPrice"),
                        "serviceContent", i.g("needExplain"), "serviceStartTime", i.g("subscribeStartTime"), "serviceEndTime", i.g("subscribeEndTime"), "imgList", i.g("imgList"));
                p.s("address", q.g("address"));
                return ok("保存信息成功！", map("id", p.g("id")));
            }
            Row p = st.get("project", q.g("id"));
            // An existing case sent with no type and no images gets only its address updated.
            if (p != null && q.g("type").isEmpty() && q.files("imgListFile").isEmpty()) {
                p.s("address", q.g("address"));
                return ok("保存信息成功！", map("id", p.g("id")));
            }
            if (q.g("type").isEmpty() || q.g("serviceContent").isEmpty()) return no("请完善案例信息");
            boolean created = p == null;
            if (created) p = st.add("project", "userId", uid);
            List<String> imgs = list(p.g("imgList"));
            // Uploaded images are appended to the ones stored; the end time is read from
            // serviceEndtime or serviceEndTime.
            imgs.addAll(q.files("imgListFile"));
            p.s("type", q.g("type")).s("price", q.g("price")).s("address", q.g("address")).s("serviceContent", q.g("serviceContent"))
                    .s("serviceStartTime", q.g("serviceStartTime")).s("serviceEndTime", q.any("serviceEndtime", "serviceEndTime")).s("imgList", join(imgs));
            return ok(created ? "新增案例成功！" : "修改案例成功！", map("id", p.g("id")));
        });
        r.put("projectApi/deleteServiceProjectDetail.app", q -> {
            if (st.get("project", q.g("projectId")) == null) return no("案例不存在");
            st.del("project", q.g("projectId"));
            return ok("删除案例成功！", map());
        });

        // ---- collections, comments, feedback ----
        r.put("collectionApi/saveCollectionService.app", q -> {
            Row c = st.first("collection", x -> x.is("userId", q.g("userId")) && x.is("objId", q.g("objId")));
            // A second call toggles: an existing collection is removed whatever it points to, and
            // isCollect "1" then means not collected.
            if (c != null) { st.del("collection", c.g("id")); return ok("取消收藏成功", map("isCollect", "1")); }
            if (st.user(q.g("userId")) == null || !isMaster(st.user(q.g("objId")))) return no("收藏失败");
            st.add("collection", "userId", q.g("userId"), "objId", q.g("objId"));
            return ok("收藏成功", map("isCollect", "0"));
        });
        r.put("commentApi/saveCommentService.app", q -> {
            Row i = st.get("indent", q.g("objId"));
            if (i == null || !i.is("userId", q.g("createMan"))) return no("订单不存在");
            // Only the order's owner may comment, and only in state 5; state 6 means already
            // commented.
            if (!i.is("state", "5")) return no(i.is("state", "6") ? "该订单已评价" : "订单未完成，无法评价");
            if (q.g("content").isEmpty()) return no("请填写评价内容");
            int s1 = score(q.g("serviceScoreStr")), s2 = score(q.g("qualityScoreStr"));
            // The total is the mean of the two scores to one decimal, e.g. 4 and 5 give "4.5".
            st.add("comment", "indentId", i.g("id"), "userId", i.g("userId"), "masterId", i.g("masterId"), "content", q.g("content"),
                    "serviceScore", s1, "qualityScore", s2, "totalScore", String.format("%.1f", (s1 + s2) / 2.0), "imgList", join(q.files("imgListFile")));
            // Moving the order to 6 blocks a second comment and lets saveProject accept it as a
            // finished order.
            i.s("state", "6");
            Row m = st.master(i.g("masterId"));
            if (m != null) m.s("commentCount", (long) m.d("commentCount") + 1);
            return ok("评价成功！", map());
        });
        r.put("commentApi/findUserCommentList.app", q -> {
            List<Row> l = new ArrayList<>();
            for (Row c : st.find("comment", c -> c.is("userId", q.g("userId")) && !c.is("delFlag", "1"))) l.add(commentView(c));
            return ok(map("applys", page(l, q.g("pageIndex"), q.g("pageSize"))));
        });
        r.put("commentApi/deleteUserComments.app", q -> {
            int n = 0;
            for (String id : list(q.g("ids"))) {
                Row c = st.get("comment", id);
                // Comments of other users and ones already deleted are skipped; deletion only sets
                // delFlag, so the row stays.
                if (c == null || !c.is("userId", q.g("userId")) || c.is("delFlag", "1")) continue;
                c.s("delFlag", "1");
                Row m = st.master(c.g("masterId"));
                // The master's comment count drops by one but never below zero.
                if (m != null) m.s("commentCount", Math.max(0, (long) m.d("commentCount") - 1));
                n++;
            }
            return n > 0 ? ok("删除评论成功！", map()) : no("请选择要删除的评论");
        });
        r.put("feedbackApi/saveFeedback.app", q -> {
            if (st.user(q.g("userId")) == null || q.g("content").isEmpty()) return no("提交失败");
            st.add("feedback", "userId", q.g("userId"), "title", q.g("title"), "content", q.g("content"), "userType", q.g("userType"),
                    "imgList", join(q.files("imgPathsFile")));
            return ok("提交成功！", map());
        });

        // ---- messages ----
        r.put("messageApi/findCountListMessage.app", q -> {
            List<Object> l = new ArrayList<>();
            for (String t : MSG_TYPES) {
                // Each type in MSG_TYPES that has messages gives one summary, in that order; the
                // first message find returns supplies its title and time, and the unread count
                // covers all of that type.
                List<Row> ms = st.find("message", m -> m.is("userId", q.g("userId")) && m.is("type", t));
                if (ms.isEmpty()) continue;
                long un = ms.stream().filter(m -> m.is("isRead", "0")).count();
                l.add(map("id", ms.get(0).g("id"), "type", t, "title", ms.get(0).g("title"), "createTime", ms.get(0).g("createTime"), "unMessageCount", String.valueOf(un)));
            }
            return ok(map("listMap", l));
        });
        r.put("messageApi/findListMessage.app", q -> {
            List<Row> l = new ArrayList<>();
            // An empty type lists the user's messages of every type.
            for (Row m : st.find("message", m -> m.is("userId", q.g("userId")) && (q.g("type").isEmpty() || m.is("type", q.g("type")))))
                l.add(st.pick(m, "id,type,title,details,createTime,isRead,skipWay,fkId").s("messageLogId", m.g("id")));
            return ok(map("listMap", page(l, q.g("pageIndex"), q.g("pageSize"))));
        });
        r.put("messageApi/readUserMessage.app", q -> {
            Row m = st.get("message", q.any("messageLogId", "id"));
            if (m == null) return no("消息不存在");
            m.s("isRead", "1");
            return ok(map());
        });
        r.put("messageApi/readUserMessageList.app", q -> {
            // Marks every message of this user and type as read, with no failure when there are
            // none.
            st.find("message", m -> m.is("userId", q.g("userId")) && m.is("type", q.g("type"))).forEach(m -> m.s("isRead", "1"));
            return ok(map());
        });
        r.put("messageApi/deleteUserMessage.app", q -> {
            // With a type, every message of that type goes; without one, only the message with
            // messageId.
            List<Row> l = !q.g("type").isEmpty() ? st.find("message", m -> m.is("userId", q.g("userId")) && m.is("type", q.g("type")))
                    : st.find("message", m -> m.is("userId", q.g("userId")) && m.is("id", q.g("messageId")));
            if (l.isEmpty()) return no("消息不存在");
            l.forEach(m -> st.del("message", m.g("id")));
            return ok("消息已删除！", map());
        });
    }

    /**
     * Clamped to 0 to 5 with the fraction cut: "3.7" gives 3, "9" gives 5 and "-1" gives 0; a
     * value that isNum rejects counts as 5.
     */
    static int score(String s) { return isNum(s) ? Math.max(0, Math.min(5, (int) num(s))) : 5; }
    /**
     * List.remove drops only the first entry equal to path.
     */
    static String drop(String csv, String path) { List<String> l = list(csv); l.remove(path); return join(l); }
    static boolean idCardOk(String id) {
        // A 15-digit number passes with no checksum.
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int s = 0;
        for (int i = 0; i < 17; i++) s += (id.charAt(i) - '0') * w[i];
        // The 17 digits are weighted and summed, and the sum modulo 11 picks the expected last
        // character; seventeen 1s give 100, and 100 % 11 = 1 picks '0', so 111111111111111110
        // passes. A lower-case x is accepted.
        return "10X98765432".charAt(s % 11) == Character.toUpperCase(id.charAt(17));
    }
}
