// Stand-in for the app's backend, area me/clock/entrance and the
// door event records. Seed "me": organizations [{companyId, appId, appName}], profiles [{customerId,
// deptCode, cardNos, certType, certNumber, hireDate, birthday, familyAddress, devicePassword}],
// certTypes, balances [{appId, personPin, balance}],
// payApp {appId, partnerId}; at run time topUpOrders (status "0" unpaid).
// Seed "clock": signAddresses [{appId, address, longitude, latitude, validRange (m)}], shift {shiftName,
// startWorkTime, endWorkTime, restStart, restEnd, workDays [ISO weekday], scheduleFrom}, signNotifiers
// [{customerId, notifierIds}], punches [{customerId, date, time, attPlace, mark}]. Retroactive cards go to
// myapply.attTasks (kind "sign"); approved ones count as punches. Seed "entrance": doors (with appId),
// records (door events by doorId; doorName/areaName come from the door), pins [{customerId, doorId, pinTime}].
package com.quanetia.zkbiosecurity.campus.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

class MeClockEntranceHandler {
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PROFILE_KEYS = {"lastName", "cardNos", "certType", "certNumber", "devicePassword",
            "hireDate", "birthday", "familyAddress", "issuedAddress", "indateStart", "indateEnd", "isFrom"};

    static void register(StubServer s) {
        final Store st = s.store();
        registerMe(s, st);
        registerClock(s, st);
        registerEntrance(s, st);
    }

    private static void registerMe(StubServer s, final Store st) {
        s.on("GET", "/api/v1/user/getUserInfo", req -> {
            JSONObject a = account(st, req);
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            JSONObject p = profile(st, a.optString("customerId"));
            JSONObject d = new JSONObject();
            for (String k : new String[]{"customerId", "pin", "name", "mobile", "email", "gender", "avatarUrl",
                    "cropUrl", "appId", "companyId", "deptName"}) {
                d.put(k, a.optString(k));
            }
            for (String k : PROFILE_KEYS) {
                d.put(k, p.optString(k));
            }
            d.put("deptCode", p.optString("deptCode", a.optString("deptId")));
            d.put("enabled", !"3".equals(a.optString("personType")));
            d.put("resetPassword", false);
            d.put("isSuperuser", "1".equals(a.optString("personType")));
            return StubServer.ok(d);
        });

        s.on("POST", "/token/register/getOrganization", req -> {
            String companyId = req.param("companyId").trim();
            JSONArray orgs = st.list("me", "organizations");
            JSONArray out = new JSONArray();
            for (int i = 0; i < orgs.length(); i++) {
                JSONObject o = orgs.getJSONObject(i);
                if (companyId.equals(o.optString("companyId"))) {
                    JSONObject r = new JSONObject();
                    r.put("appId", o.optString("appId"));
                    r.put("appName", o.optString("appName"));
                    out.put(r);
                }
            }
            return companyId.isEmpty() ? StubServer.fail("缺少公司信息") : StubServer.ok(out);
        });

        s.on("POST", "/api/v1/user/changeUserOrganization", req -> {
            JSONObject a = account(st, req);
            String appId = req.param("changeAppId").trim();
            JSONObject org = Store.find(st.list("me", "organizations"), "appId", appId);
            if (a == null || org == null || !org.optString("companyId").equals(a.optString("companyId"))) {
                return StubServer.fail("该组织不存在");
            }
            a.put("appId", appId);
            return StubServer.ok(null, "切换成功");
        });

        // The token no longer signs in.
        s.on("POST", "/api/v1/user/loginOut", req -> {
            st.putToken(req.query.get("access_token"), null);
            return StubServer.ok(null, "退出成功");
        });

        s.on("POST", "/api/v1/user/changePassword", req -> {
            JSONObject a = account(st, req);
            String old = req.param("oldPassword").trim();
            String neu = req.param("newPassword").trim().toLowerCase();
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            if (old.isEmpty() || !old.equalsIgnoreCase(a.optString("password"))) {
                return StubServer.fail("原密码错误");
            }
            if (!neu.matches("[0-9a-f]{32}")) {
                return StubServer.fail("新密码无效");
            }
            a.put("password", neu);
            return StubServer.ok(null, "密码修改成功");
        });

        s.on("POST", "/api/v1/user/updateDevicePassword", req -> {
            JSONObject a = account(st, req);
            String pw = req.param("password");
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            if (pw.isEmpty() || pw.length() > 6) {
                return StubServer.fail("密码长度为1-6位");
            }
            profile(st, a.optString("customerId")).put("devicePassword", pw);
            return StubServer.ok(null, "设置成功");
        });

        // The code for the new mobile comes from the stand-in SMS gateway of LoginMessageHandler.
        s.on("POST", "/api/v1/user/sendChangeUserInfoCode", req -> {
            String phone = req.param("phone").trim();
            if (!phone.matches("1[3-9]\\d{9}")) {
                return StubServer.fail("手机号格式不正确");
            }
            if (st.accountByLogin(phone) != null) {
                return StubServer.fail("该手机号已被使用");
            }
            LoginMessageHandler.sendCode(st, "mobile", phone);
            return StubServer.ok(null, "验证码已发送");
        });

        s.on("POST", "/api/v1/user/changeUserPhone", req -> {
            JSONObject a = account(st, req);
            String mobile = req.param("mobile").trim();
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            if (!req.param("password").trim().equalsIgnoreCase(a.optString("password"))) {
                return StubServer.fail("登录密码错误");
            }
            JSONObject other = st.accountByLogin(mobile);
            if (other != null && other != a) {
                return StubServer.fail("该手机号已被使用");
            }
            String refused = LoginMessageHandler.useCode(st, "mobile", mobile, req.param("verificationCode"));
            if (refused != null) {
                return StubServer.fail(refused);
            }
            a.put("mobile", mobile);
            return StubServer.ok(null, "手机号修改成功");
        });

        s.on("GET", "/api/v1/pos/getUserBalance", req -> {
            JSONObject d = new JSONObject();
            d.put("balance", balance(st, req.param("appId"), req.param("personPin")).optString("balance", "0.00"));
            return StubServer.ok(d);
        });

        // Stand-in for the payment order: records an unpaid top-up and answers the fields the WeChat
        // SDK's PayReq takes; no payment service is behind it, so the order stays unpaid.
        s.on("POST", "/api/v1/pos/unifiedOrder", req -> {
            BigDecimal price;
            try {
                price = new BigDecimal(req.param("price").trim());
            } catch (NumberFormatException e) {
                price = BigDecimal.ZERO;
            }
            if (price.signum() <= 0 || price.scale() > 2) {
                return StubServer.fail("充值金额不正确");
            }
            if (!"1".equals(req.param("payType"))) {
                return StubServer.fail("暂不支持该支付方式");
            }
            JSONObject order = new JSONObject();
            order.put("orderNo", "TU" + st.newId());
            order.put("appId", req.param("appId"));
            order.put("personPin", req.param("personPin"));
            order.put("price", price.setScale(2).toPlainString());
            order.put("payType", req.param("payType"));
            order.put("payProduct", req.param("payProduct"));
            order.put("status", "0");
            order.put("createTime", LocalDateTime.now().format(FMT));
            st.list("me", "topUpOrders").put(order);
            JSONObject pay = st.section("me").optJSONObject("payApp");
            JSONObject d = new JSONObject();
            d.put("appId", pay == null ? "" : pay.optString("appId"));
            d.put("partnerId", pay == null ? "" : pay.optString("partnerId"));
            d.put("prepayId", order.optString("orderNo"));
            d.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            d.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.put("packageValue", "Sign=WXPay");
            // The sign is the upper-case MD5 of the sorted fields alone, unlike WeChat Pay, whose
            // app-pay signature appends "&key=" and the merchant's API key to that string before
            // hashing.
            d.put("sign", md5("appid=" + d.optString("appId") + "&noncestr=" + d.optString("nonceStr") + "&package=Sign=WXPay"
                    + "&partnerid=" + d.optString("partnerId") + "&prepayid=" + d.optString("prepayId")
                    + "&timestamp=" + d.optString("timeStamp")).toUpperCase());
            return StubServer.ok(d, "订单已创建，待支付");
        });

        s.on("POST", "/api/v1/user/getCertType", req -> StubServer.ok(new JSONArray(st.list("me", "certTypes").toString())));

        // Keeps the photo (served by StubServer at its address) and points the profile at it.
        s.on("POST", "/api/v1/user/updatePersonPic", req -> {
            JSONObject a = account(st, req);
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(req.param("photoBase64").trim());
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            if (bytes.length == 0) {
                return StubServer.fail("头像无效，请重新选择");
            }
            String url = s.baseUrl() + st.putPhoto(bytes);
            a.put("avatarUrl", url);
            a.put("cropUrl", url);
            JSONObject d = new JSONObject();
            d.put("avatarUrl", url);
            d.put("cropUrl", url);
            return StubServer.ok(d, "头像修改成功");
        });

        // Name, sex, e-mail and documents; an empty certificate number or date keeps the stored one.
        s.on("POST", "/api/v1/user/changeUserInfo", req -> {
            JSONObject a = account(st, req);
            String name = req.param("name").trim();
            String email = req.param("email").trim();
            String certType = req.param("certType").trim();
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            if (name.isEmpty()) {
                return StubServer.fail("姓名不能为空");
            }
            if (!email.isEmpty() && !email.matches("[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}")) {
                return StubServer.fail("邮箱格式不正确");
            }
            if (!certType.isEmpty() && Store.find(st.list("me", "certTypes"), "certType", certType) == null) {
                return StubServer.fail("证件类型不存在");
            }
            a.put("name", name);
            a.put("email", email);
            a.put("gender", "M".equals(req.param("gender")) ? "M" : "F");
            JSONObject p = profile(st, a.optString("customerId"));
            String[][] keys = {{"certType", "certType"}, {"certNumber", "certNumber"}, {"hiredate", "hireDate"},
                    {"birthday", "birthday"}, {"familyAddress", "familyAddress"}};
            for (String[] k : keys) {
                if (!req.param(k[0]).trim().isEmpty()) {
                    p.put(k[1], req.param(k[0]).trim());
                }
            }
            return StubServer.ok(null, "修改成功");
        });
    }

    private static void registerClock(StubServer s, final Store st) {
        s.on("GET", "/api/v1/att/getAttendanceInfo", req -> {
            JSONObject a = account(st, req);
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            String date = StubServer.time(req.param("date"), false);
            List<JSONObject> rows = new ArrayList<>();
            JSONArray punches = st.list("clock", "punches");
            for (int i = 0; i < punches.length(); i++) {
                JSONObject p = punches.getJSONObject(i);
                if (p.optString("customerId").equals(a.optString("customerId")) && date.startsWith(p.optString("date") + " ")) {
                    JSONObject r = new JSONObject(p.toString());
                    r.put("pin", a.optString("pin"));
                    r.put("name", a.optString("name"));
                    r.put("lastName", "");
                    r.put("deptCode", profile(st, a.optString("customerId")).optString("deptCode", a.optString("deptId")));
                    r.put("deptName", a.optString("deptName"));
                    rows.add(r);
                }
            }
            rows.sort((x, y) -> x.optString("time").compareTo(y.optString("time")));
            return StubServer.ok(new JSONArray(rows));
        });

        s.on("POST", "/api/v1/att/getAttSignAddress", req -> {
            JSONObject a = account(st, req);
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            JSONArray all = st.list("clock", "signAddresses");
            JSONArray out = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                if (a.optString("appId").equals(o.optString("appId"))) {
                    JSONObject r = new JSONObject();
                    for (String k : new String[]{"address", "longitude", "latitude", "validRange"}) {
                        r.put(k, o.optString(k));
                    }
                    out.put(r);
                }
            }
            return StubServer.ok(out);
        });

        // A punch at the server's time. The app checks the range itself: the request carries no position.
        s.on("POST", "/api/v1/att/signIn", req -> {
            JSONObject a = account(st, req);
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            LocalDateTime now = LocalDateTime.now();
            String cid = a.optString("customerId");
            JSONObject p = new JSONObject();
            p.put("customerId", cid);
            p.put("date", now.toLocalDate().toString());
            p.put("time", now.format(FMT).substring(11));
            p.put("attPlace", req.param("attPlace").trim());
            JSONObject shift = st.section("clock").optJSONObject("shift");
            int middle = (mins(shift.optString("startWorkTime")) + mins(shift.optString("endWorkTime"))) / 2;
            p.put("mark", now.getHour() * 60 + now.getMinute() < middle ? "上班打卡" : "下班打卡");
            st.list("clock", "punches").put(p);
            return StubServer.ok(null, "打卡成功");
        });

        s.on("GET", "/api/v1/att/getAttCalendar", req -> {
            JSONObject a = account(st, req);
            YearMonth ym = month(req.param("schDate"));
            if (a == null || ym == null) {
                return StubServer.fail(a == null ? "用户不存在" : "日期格式不正确");
            }
            JSONArray out = new JSONArray();
            LocalDateTime now = LocalDateTime.now();
            for (int d = 1; d <= ym.lengthOfMonth(); d++) {
                out.put(day(st, a.optString("customerId"), ym.atDay(d), now).json);
            }
            return StubServer.ok(out);
        });

        s.on("GET", "/api/v1/att/getMonthReport", req -> {
            JSONObject a = account(st, req);
            YearMonth ym = month(req.param("date"));
            if (a == null || ym == null) {
                return StubServer.fail(a == null ? "用户不存在" : "日期格式不正确");
            }
            return StubServer.ok(report(st, a, ym));
        });

        s.on("POST", "/api/v1/att/getPersonMonthSignCount", req -> {
            JSONObject a = account(st, req);
            YearMonth ym = month(req.param("attDate"));
            if (a == null || ym == null) {
                return StubServer.fail(a == null ? "用户不存在" : "日期格式不正确");
            }
            int count = 0;
            for (JSONObject t : tasks(st, a.optString("customerId"))) {
                if ("sign".equals(t.optString("kind")) && t.optString("signTime").startsWith(ym.toString())
                        && !"2".equals(t.optString("auditStatus")) && !"3".equals(t.optString("auditStatus"))) {
                    count++;
                }
            }
            JSONObject d = new JSONObject();
            d.put("count", String.valueOf(count));
            return StubServer.ok(d);
        });

        s.on("POST", "/api/v1/att/getSignApprove", req -> {
            JSONObject a = account(st, req);
            JSONArray out = new JSONArray();
            JSONArray ids = a == null ? null : a.optJSONArray("approverIds");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject p = st.accountById(ids.optString(i));
                if (p != null) {
                    out.put(person(st, p, out.length() + 1));
                }
            }
            return a == null ? StubServer.fail("用户不存在") : StubServer.ok(out);
        });

        s.on("POST", "/api/v1/att/getSignNotifier", req -> {
            JSONObject a = account(st, req);
            JSONObject def = a == null ? null : Store.find(st.list("clock", "signNotifiers"), "customerId", a.optString("customerId"));
            JSONArray ids = def == null ? null : def.optJSONArray("notifierIds");
            JSONArray out = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject p = st.accountById(ids.optString(i));
                if (p != null) {
                    out.put(person(st, p, out.length() + 1));
                }
            }
            return a == null ? StubServer.fail("用户不存在") : StubServer.ok(out);
        });

        // One pending sign application per picked time ("HH:mm" in "start-end;start-end"), for the
        // approvers of the account; the first approver gets a to-do.
        s.on("POST", "/api/v1/att/saveAppSign", req -> {
            JSONObject a = account(st, req);
            String date = StubServer.time(req.param("signDate"), false);
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            if (date.isEmpty() || date.compareTo(LocalDateTime.now().format(FMT)) > 0) {
                return StubServer.fail("补卡日期不正确");
            }
            String cid = a.optString("customerId");
            String ds = date.substring(0, 10);
            List<String> times = new ArrayList<>();
            for (String pair : req.param("signTime").split(";")) {
                for (String t : pair.split("-", -1)) {
                    if (t.trim().matches("\\d{1,2}:\\d{2}")) {
                        times.add(StubServer.time(ds + " " + t.trim(), false));
                    }
                }
            }
            if (times.isEmpty()) {
                return StubServer.fail("请选择补卡时间");
            }
            JSONArray ids = a.optJSONArray("approverIds");
            if (ids == null || ids.length() == 0) {
                return StubServer.fail("没有审批人，无法提交");
            }
            for (JSONObject t : tasks(st, cid)) {
                if ("sign".equals(t.optString("kind")) && times.contains(t.optString("signTime"))
                        && ("0".equals(t.optString("auditStatus")) || "1".equals(t.optString("auditStatus")))) {
                    return StubServer.fail("该时间已申请补卡");
                }
            }
            JSONArray notifiers = new JSONArray();
            for (String id : req.param("notifierPersIds").split(",")) {
                if (st.accountById(id.trim()) != null) {
                    notifiers.put(id.trim());
                }
            }
            JSONObject shift = st.section("clock").optJSONObject("shift");
            String[] card = cards(punchTimes(st, cid, ds, false), mins(shift.optString("startWorkTime")),
                    mins(shift.optString("endWorkTime")));
            for (String time : times) {
                JSONArray chain = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject step = new JSONObject();
                    step.put("customerId", ids.optString(i));
                    step.put("auditResult", "1");
                    chain.put(step);
                }
                JSONObject t = new JSONObject();
                t.put("taskId", st.newId());
                t.put("kind", "sign");
                t.put("customerId", cid);
                t.put("auditStatus", "1");
                t.put("applyTime", LocalDateTime.now().format(FMT));
                t.put("signTime", time);
                t.put("shiftName", shift.optString("shiftName"));
                t.put("remark", req.param("remark").trim());
                t.put("shiftCardValid", shift.optString("startWorkTime") + "-" + shift.optString("endWorkTime"));
                t.put("signCardValid", (card[0] == null ? "" : card[0]) + "-" + (card[1] == null ? "" : card[1]));
                t.put("approvers", chain);
                t.put("notifiers", new JSONArray(notifiers.toString()));
                st.list("myapply", "attTasks").put(t);
                JSONObject m = LoginMessageHandler.addMessage(st, "todoMsg", ids.optString(0), t.optString("taskId"),
                        "AttSign", "补签审批", a.optString("name") + "的补签申请待您审批");
                m.put("personInfo", a.optString("name") + "(" + a.optString("pin") + ")");
                m.put("photoPath", a.optString("avatarUrl"));
                m.put("todoContent1", "补签时间：" + time.substring(0, 16));
                m.put("todoContent2", "备注：" + t.optString("remark"));
            }
            return StubServer.ok(null, "提交成功");
        });
    }

    private static void registerEntrance(StubServer s, final Store st) {
        s.on("GET", "/api/v1/acc/getDoorRecord", req -> StubServer.ok(records(st, req)));
        s.on("POST", "/api/v1/acc/getPersonnelRecord", req -> StubServer.ok(records(st, req)));

        // The user's doors whose name or area contains filter; the user's pinned doors first, latest pin first.
        s.on("GET", "/api/v1/acc/getDoors", req -> {
            JSONObject a = account(st, req);
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            return StubServer.ok(StubServer.page(new JSONArray(doors(st, a, req.param("filter").trim())),
                    req, "currentPage", "pageSize"));
        });

        s.on("GET", "/api/v1/acc/getDoorsList", req -> {
            JSONObject a = account(st, req);
            return a == null ? StubServer.fail("用户不存在") : StubServer.ok(new JSONArray(doors(st, a, "")));
        });

        // Remote opening: refused for an offline device, else recorded as the door's event.
        s.on("GET", "/api/v1/acc/openDoor", req -> {
            JSONObject a = account(st, req);
            JSONObject door = door(st, a, req.param("doorId"));
            if (door == null) {
                return StubServer.fail("门不存在");
            }
            if (!"1".equals(door.optString("devStatus"))) {
                return StubServer.fail("设备离线，开门失败");
            }
            JSONObject r = new JSONObject();
            r.put("id", "T" + st.newId());
            r.put("doorId", door.optString("id"));
            r.put("eventNo", "8");
            r.put("eventName", "远程开门");
            r.put("eventTime", LocalDateTime.now().format(FMT));
            r.put("eventLevel", "0");
            r.put("personPin", a.optString("pin"));
            r.put("personName", a.optString("name"));
            r.put("personLastName", "");
            r.put("devName", door.optString("devName"));
            r.put("cardNo", "");
            r.put("readerName", door.optString("name") + "-入");
            r.put("verifyModeName", "其他");
            st.list("entrance", "records").put(r);
            return StubServer.ok(null, "开门成功");
        });

        s.on("GET", "/api/v1/acc/topDoor", req -> pin(st, req, true));
        s.on("GET", "/api/v1/acc/cancleTopDoor", req -> pin(st, req, false));
    }

    // A door's (or, with doorId "", every door's of the user's app) events, newest first.
    private static JSONArray records(Store st, Req req) throws Exception {
        String doorId = req.param("doorId");
        String from = StubServer.time(req.param("startTime"), false);
        String to = StubServer.time(req.param("endTime"), true);
        String appId = req.user().optString("appId");
        JSONArray doors = st.list("entrance", "doors");
        JSONArray records = st.list("entrance", "records");
        List<JSONObject> hits = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            String t = r.optString("eventTime");
            JSONObject door = Store.find(doors, "id", r.optString("doorId"));
            if (door == null || !appId.equals(door.optString("appId"))
                    || (!doorId.isEmpty() && !doorId.equals(door.optString("id")))
                    || (!from.isEmpty() && t.compareTo(from) < 0)
                    || (!to.isEmpty() && t.compareTo(to) > 0)) {
                continue;
            }
            JSONObject row = new JSONObject(r.toString());
            row.put("doorName", door.optString("name"));
            row.put("areaName", door.optString("areaName"));
            hits.add(row);
        }
        hits.sort((a, b) -> b.optString("eventTime").compareTo(a.optString("eventTime")));
        return StubServer.page(new JSONArray(hits), req, "currentPage", "pageSize");
    }

    private static List<JSONObject> doors(Store st, JSONObject a, String filter) throws Exception {
        JSONArray all = st.list("entrance", "doors");
        JSONArray pins = st.list("entrance", "pins");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.getJSONObject(i);
            if (!a.optString("appId").equals(d.optString("appId"))
                    || !(d.optString("name").contains(filter) || d.optString("areaName").contains(filter))) {
                continue;
            }
            String pinTime = "";
            for (int j = 0; j < pins.length(); j++) {
                JSONObject p = pins.getJSONObject(j);
                if (p.optString("customerId").equals(a.optString("customerId")) && p.optString("doorId").equals(d.optString("id"))) {
                    pinTime = p.optString("pinTime");
                }
            }
            JSONObject r = new JSONObject(d.toString());
            r.put("topDoor", pinTime.isEmpty() ? "0" : "1");
            r.put("pinTime", pinTime);
            rows.add(r);
        }
        rows.sort((x, y) -> y.optString("pinTime").compareTo(x.optString("pinTime")));
        for (JSONObject r : rows) {
            r.remove("pinTime");
        }
        return rows;
    }

    private static JSONObject door(Store st, JSONObject a, String doorId) {
        JSONObject d = Store.find(st.list("entrance", "doors"), "id", doorId);
        return a == null || d == null || !a.optString("appId").equals(d.optString("appId")) ? null : d;
    }

    private static JSONObject pin(Store st, Req req, boolean on) throws Exception {
        JSONObject a = account(st, req);
        JSONObject door = door(st, a, req.param("doorId"));
        if (door == null) {
            return StubServer.fail("门不存在");
        }
        JSONArray pins = st.list("entrance", "pins");
        for (int i = pins.length() - 1; i >= 0; i--) {
            JSONObject p = pins.getJSONObject(i);
            if (p.optString("customerId").equals(a.optString("customerId")) && p.optString("doorId").equals(door.optString("id"))) {
                pins.remove(i);
            }
        }
        if (on) {
            JSONObject p = new JSONObject();
            p.put("customerId", a.optString("customerId"));
            p.put("doorId", door.optString("id"));
            p.put("pinTime", LocalDateTime.now().format(FMT));
            pins.put(p);
        }
        return StubServer.ok(null, on ? "置顶成功" : "取消置顶成功");
    }

    /** One calendar day of a person plus the figures the month report sums (minutes). */
    private static final class Day {
        JSONObject json;
        boolean work, over, punched, complete, absent;
        long should, late, early, worked, leave, out, trip, overtime;
    }

    private static Day day(Store st, String cid, LocalDate d, LocalDateTime now) throws Exception {
        JSONObject shift = st.section("clock").optJSONObject("shift");
        String ds = d.toString();
        int s = mins(shift.optString("startWorkTime")), e = mins(shift.optString("endWorkTime"));
        int rs = mins(shift.optString("restStart")), re = mins(shift.optString("restEnd"));
        boolean scheduled = !d.isBefore(LocalDate.parse(shift.optString("scheduleFrom", "2000-01-01")));
        Day r = new Day();
        JSONArray days = shift.optJSONArray("workDays");
        for (int i = 0; scheduled && days != null && i < days.length(); i++) {
            r.work |= days.optInt(i) == d.getDayOfWeek().getValue();
        }
        boolean future = d.isAfter(now.toLocalDate());
        r.over = d.isBefore(now.toLocalDate()) || (!future && now.getHour() * 60 + now.getMinute() > e);
        List<String> times = punchTimes(st, cid, ds, true);
        r.punched = !times.isEmpty();
        JSONArray items = new JSONArray();
        JSONArray workTimes = new JSONArray();
        JSONArray exceptions = new JSONArray();
        String state = scheduled ? "3" : "8";
        int lack = 0;
        if (r.work) {
            r.should = e - s - overlap(s, e, rs, re);
            String[] card = cards(times, s, e);
            String first = card[0], last = card[1];
            r.late = first == null ? 0 : Math.max(0, mins(first) - s);
            r.early = last == null ? 0 : Math.max(0, e - mins(last));
            r.complete = first != null && last != null;
            if (r.complete) {
                int a = Math.max(mins(first), s), b = Math.min(mins(last), e);
                r.worked = Math.max(0, b - a - overlap(a, b, rs, re));
            }
            JSONObject item = new JSONObject();
            item.put("shouldStartWorkTime", shift.optString("startWorkTime"));
            item.put("shouldEndWorkTime", shift.optString("endWorkTime"));
            lack += side(item, "start", first, future, r.over, r.late);
            lack += side(item, "end", last, future, r.over, r.early);
            items.put(item);
            JSONObject wt = new JSONObject(item.toString());
            wt.remove("shouldStartWorkTime");
            wt.remove("shouldEndWorkTime");
            workTimes.put(wt);
            r.absent = r.over && !r.punched;
            state = future ? "0" : r.absent ? "4"
                    : "1".equals(item.optString("startWorkStatus")) || "1".equals(item.optString("endWorkStatus")) ? "1" : "0";
        }
        LocalDateTime dayStart = d.atStartOfDay();
        for (JSONObject t : tasks(st, cid)) {
            String kind = t.optString("kind");
            if ("3".equals(t.optString("auditStatus"))) {
                continue;
            }
            JSONObject x = new JSONObject();
            x.put("exceptionType", kind);
            x.put("taskId", t.optString("taskId"));
            if ("sign".equals(kind)) {
                if (!t.optString("signTime").startsWith(ds)) {
                    continue;
                }
                x.put("exceptionName", "补签");
                x.put("signTime", t.optString("signTime").substring(0, 16));
                x.put("startTime", "");
                x.put("endTime", "");
                x.put("timeLong", "");
                exceptions.put(x);
                continue;
            }
            LocalDateTime from = dateTime(t.optString("startTime")), to = dateTime(t.optString("endTime"));
            if (from == null || to == null || !from.isBefore(dayStart.plusDays(1)) || !to.isAfter(dayStart)) {
                continue;
            }
            String name = t.optString("businessTypeName");
            x.put("exceptionName", !name.isEmpty() ? name : "leave".equals(kind) ? "请假" : "trip".equals(kind) ? "出差"
                    : "out".equals(kind) ? "公出" : "加班");
            x.put("signTime", "");
            x.put("startTime", t.optString("startTime").substring(0, 16));
            x.put("endTime", t.optString("endTime").substring(0, 16));
            x.put("timeLong", t.optString("timeLong"));
            exceptions.put(x);
            if (!"0".equals(t.optString("auditStatus"))) {
                continue;
            }
            long a = Math.max(0, Duration.between(dayStart, from).toMinutes());
            long b = Math.min(24 * 60, Duration.between(dayStart, to).toMinutes());
            long inShift = r.work ? Math.max(0, overlap(a, b, s, e) - overlap(Math.max(a, s), Math.min(b, e), rs, re)) : 0;
            if ("overtime".equals(kind)) {
                r.overtime += Math.max(0, b - a);
            } else if (inShift > 0) {
                state = "leave".equals(kind) ? "2" : "out".equals(kind) ? "6" : "7";
                if ("leave".equals(kind)) {
                    r.leave += inShift;
                } else if ("out".equals(kind)) {
                    r.out += inShift;
                } else {
                    r.trip += inShift;
                }
            }
        }
        if (r.leave + r.out + r.trip > 0) {
            // An approved leave, trip or outing covers the day: it is not absent and no card of it is missing.
            r.absent = false;
            lack = 0;
            for (JSONArray list : new JSONArray[]{items, workTimes}) {
                for (int i = 0; i < list.length(); i++) {
                    for (String side : new String[]{"start", "end"}) {
                        if ("L".equals(list.getJSONObject(i).optString(side + "WorkTime"))) {
                            list.getJSONObject(i).put(side + "WorkTime", "").put(side + "WorkStatus", "");
                        }
                    }
                }
            }
        }
        JSONObject o = new JSONObject();
        o.put("date", ds);
        o.put("shiftName", r.work ? shift.optString("shiftName") : scheduled ? "休息" : "");
        o.put("attState", state);
        o.put("type", r.work ? "0" : "1");
        o.put("appAttValidCardItems", items);
        o.put("workTimes", workTimes);
        o.put("attExceptionList", exceptions);
        o.put("shouldHour", hours(r.should));
        o.put("actualHour", hours(r.worked));
        o.put("absentHour", hours(r.absent ? r.should : 0));
        o.put("lackCardCount", String.valueOf(lack));
        r.json = o;
        return r;
    }

    /** The on- and off-duty cards of a day's sorted times: first before, last from the shift's middle on. */
    private static String[] cards(List<String> times, int s, int e) {
        String first = times.isEmpty() || mins(times.get(0)) >= (s + e) / 2 ? null : times.get(0);
        String last = times.isEmpty() ? null : times.get(times.size() - 1);
        return new String[]{first, last == null || mins(last) < (s + e) / 2 ? null : last};
    }

    /** Fills one side of a card item; 1 when that card is missing ("L"). */
    private static int side(JSONObject item, String side, String time, boolean future, boolean over, long off) throws Exception {
        String t = time != null ? time : future ? "" : over ? "L" : "W";
        item.put(side + "WorkTime", t);
        item.put(side + "WorkStatus", time != null ? (off > 0 ? "1" : "0") : future ? "" : over ? "1" : "0");
        return "L".equals(t) ? 1 : 0;
    }

    private static JSONObject report(Store st, JSONObject a, YearMonth ym) throws Exception {
        long[] sum = new long[14];
        LocalDateTime now = LocalDateTime.now();
        for (int i = 1; i <= ym.lengthOfMonth(); i++) {
            Day d = day(st, a.optString("customerId"), ym.atDay(i), now);
            if (d.work) {
                sum[0]++;
                sum[1] += d.should;
            }
            if (!d.over) {
                continue;
            }
            boolean valid = d.complete && d.late == 0 && d.early == 0;
            long[] add = {0, 0, d.punched ? 1 : 0, d.worked, d.late, d.late > 0 ? 1 : 0, d.absent ? 1 : 0,
                    d.absent ? d.should : 0, d.early, d.early > 0 ? 1 : 0, valid ? 1 : 0, valid ? d.worked : 0,
                    d.work && d.leave > 0 ? 1 : 0, d.leave};
            for (int k = 2; k < add.length; k++) {
                sum[k] += add[k];
            }
        }
        long trip = 0, out = 0, tripDay = 0, outDay = 0, usual = 0, rest = 0;
        for (int i = 1; i <= ym.lengthOfMonth(); i++) {
            Day d = day(st, a.optString("customerId"), ym.atDay(i), now);
            trip += d.trip;
            out += d.out;
            tripDay += d.trip > 0 ? 1 : 0;
            outDay += d.out > 0 ? 1 : 0;
            usual += d.work ? d.overtime : 0;
            rest += d.work ? 0 : d.overtime;
        }
        JSONObject r = new JSONObject();
        r.put("pin", a.optString("pin"));
        r.put("name", a.optString("name"));
        r.put("lastName", "");
        r.put("deptCode", profile(st, a.optString("customerId")).optString("deptCode", a.optString("deptId")));
        r.put("deptName", a.optString("deptName"));
        r.put("shouldDay", String.valueOf(sum[0]));
        r.put("shouldHour", hours(sum[1]));
        r.put("actualDay", String.valueOf(sum[2]));
        r.put("actualHour", hours(sum[3]));
        r.put("lateMinute", String.valueOf(sum[4]));
        r.put("lateCountTotal", String.valueOf(sum[5]));
        r.put("absentDay", String.valueOf(sum[6]));
        r.put("absentHour", hours(sum[7]));
        r.put("earlyMinute", String.valueOf(sum[8]));
        r.put("earlyCount", String.valueOf(sum[9]));
        r.put("validDay", String.valueOf(sum[10]));
        r.put("validHour", hours(sum[11]));
        r.put("leaveDay", String.valueOf(sum[12]));
        r.put("leaveHour", hours(sum[13]));
        r.put("tripDay", String.valueOf(tripDay));
        r.put("tripHour", hours(trip));
        r.put("outDay", String.valueOf(outDay));
        r.put("outHour", hours(out));
        r.put("overtimeUsualHour", hours(usual));
        r.put("overtimeRestHour", hours(rest));
        r.put("overtimeHolidayHour", "0");
        r.put("overtimeHour", hours(usual + rest));
        return r;
    }

    /** The person's punch times "HH:mm" of date, sorted; withSigns adds approved retroactive cards. */
    private static List<String> punchTimes(Store st, String cid, String date, boolean withSigns) throws Exception {
        List<String> out = new ArrayList<>();
        JSONArray punches = st.list("clock", "punches");
        for (int i = 0; i < punches.length(); i++) {
            JSONObject p = punches.getJSONObject(i);
            if (cid.equals(p.optString("customerId")) && date.equals(p.optString("date"))) {
                out.add(p.optString("time").substring(0, 5));
            }
        }
        for (JSONObject t : withSigns ? tasks(st, cid) : Collections.<JSONObject>emptyList()) {
            if ("sign".equals(t.optString("kind")) && "0".equals(t.optString("auditStatus"))
                    && t.optString("signTime").startsWith(date + " ")) {
                out.add(t.optString("signTime").substring(11, 16));
            }
        }
        Collections.sort(out);
        return out;
    }

    private static List<JSONObject> tasks(Store st, String cid) throws Exception {
        JSONArray all = st.list("myapply", "attTasks");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (cid.equals(all.getJSONObject(i).optString("customerId"))) {
                out.add(all.getJSONObject(i));
            }
        }
        return out;
    }

    /** The account of the request's customerId, else the signed-in one; null if unknown. */
    private static JSONObject account(Store st, Req req) {
        String cid = req.param("customerId").trim();
        if (cid.isEmpty() && req.user() != null) {
            cid = req.user().optString("customerId");
        }
        return st.accountById(cid);
    }

    /** The person's stored profile extras, created empty when absent. */
    private static JSONObject profile(Store st, String cid) throws Exception {
        JSONObject p = Store.find(st.list("me", "profiles"), "customerId", cid);
        if (p == null) {
            p = new JSONObject();
            p.put("customerId", cid);
            st.list("me", "profiles").put(p);
        }
        return p;
    }

    private static JSONObject balance(Store st, String appId, String pin) throws Exception {
        JSONArray all = st.list("me", "balances");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (appId.equals(b.optString("appId")) && pin.equals(b.optString("personPin"))) {
                return b;
            }
        }
        return new JSONObject();
    }

    private static JSONObject person(Store st, JSONObject a, int sortNo) throws Exception {
        JSONObject p = new JSONObject();
        p.put("customerId", a.optString("customerId"));
        p.put("name", a.optString("name"));
        p.put("avatarUrl", a.optString("avatarUrl"));
        p.put("pin", a.optString("pin"));
        p.put("sortNo", String.valueOf(sortNo));
        p.put("deptName", a.optString("deptName"));
        p.put("deptCode", profile(st, a.optString("customerId")).optString("deptCode", a.optString("deptId")));
        return p;
    }

    /** "yyyy-M[M]" (also "yyyy-MM-dd"), else null. */
    private static YearMonth month(String text) {
        String t = StubServer.time(text.trim() + "-1", false);
        try {
            return t.isEmpty() ? null : YearMonth.parse(t.substring(0, 7));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalDateTime dateTime(String text) {
        String t = StubServer.time(text, false);
        try {
            return t.isEmpty() ? null : LocalDateTime.parse(t, FMT);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int mins(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
    }

    private static long overlap(long a1, long a2, long b1, long b2) {
        return Math.max(0, Math.min(a2, b2) - Math.max(a1, b1));
    }

    /** Minutes as hours with at most one decimal, e.g. "8", "7.5". */
    private static String hours(long minutes) {
        return BigDecimal.valueOf(Math.round(minutes / 6.0) / 10.0).stripTrailingZeros().toPlainString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
