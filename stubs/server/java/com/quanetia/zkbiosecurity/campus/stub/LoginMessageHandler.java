// Stand-in for the app's backend, area start/login/messages:
// sign-in, version check, SMS codes, password reset, sign-up and activation, messages, person list.
// Seed: "accounts"; "start": version, companies (by appId), newAccountMenus, visitTendencies,
// messages {id, category (one of MSG_CATEGORIES), receiverId, businessId, businessCode, title,
// content, remindTime, status ("0" unread, "2" read), + the category's row keys}.
// At run time "start".smsCodes = {purpose ("reset"/"register"/"mobile"): {phone: {code, expires}}}.
package com.quanetia.zkbiosecurity.campus.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class LoginMessageHandler {
    static final String[] MSG_CATEGORIES = {"todoMsg", "notifyMsg", "visTendency", "warnMsg",
            "remindMsg", "bulletinBoard", "systemMsg"};
    /** Texts of a message row that the lists' search text is matched against. */
    private static final String[] TEXT_KEYS = {"title", "content", "personInfo", "todoContent1", "todoContent2",
            "notifyContent1", "notifyContent2", "warnContent1", "warnContent2", "visitorName", "phone",
            "visContent1", "visContent2"};
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        final Store st = s.store();

        s.on("POST", "/token/login", req -> {
            String name = req.param("phoneNumber").trim();
            String password = req.param("password");
            if (name.isEmpty() || password.isEmpty()) {
                return StubServer.fail("请输入用户名和密码");
            }
            JSONObject a = st.accountByLogin(name);
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            if (!password.equalsIgnoreCase(a.optString("password"))) {
                return StubServer.fail("用户名或密码错误");
            }
            JSONObject d = new JSONObject();
            d.put("token", st.issueToken(a));
            d.put("personType", a.optString("personType"));
            d.put("customerId", a.optString("customerId"));
            d.put("appId", a.optString("appId"));
            d.put("companyId", a.optString("companyId"));
            d.put("personPin", a.optString("pin"));
            d.put("personName", a.optString("name"));
            d.put("phone", a.optString("mobile"));
            d.put("roleName", a.optString("roleName"));
            d.put("appMenus", copy(a.optJSONArray("appMenus")));
            d.put("permission", copy(a.optJSONArray("permission")));
            return StubServer.ok(d, "登录成功");
        });

        s.on("POST", "/token/version/checkUpdate", req -> {
            JSONObject v = st.section("start").optJSONObject("version");
            if (v == null) {
                return StubServer.fail("暂无版本信息");
            }
            JSONObject d = new JSONObject();
            d.put("appVersion", v.optString("appVersion"));
            d.put("changeLog", v.optString("changeLog"));
            d.put("isForceUpdate", v.optBoolean("isForceUpdate"));
            return StubServer.ok(d);
        });

        s.on("POST", "/api/v1/msg/statisticalMsgCount", req -> {
            String cid = req.param("customerId");
            if (cid.isEmpty()) {
                cid = req.user().optString("customerId");
            }
            JSONArray msgs = st.list("start", "messages");
            JSONObject d = new JSONObject();
            for (String cat : MSG_CATEGORIES) {
                int count = 0;
                JSONObject last = null;
                for (int i = 0; i < msgs.length(); i++) {
                    JSONObject m = msgs.getJSONObject(i);
                    if (!cat.equals(m.optString("category")) || !cid.equals(m.optString("receiverId"))) {
                        continue;
                    }
                    if ("0".equals(m.optString("status"))) {
                        count++;
                    }
                    if (last == null || m.optString("remindTime").compareTo(last.optString("remindTime")) > 0) {
                        last = m;
                    }
                }
                JSONObject sec = new JSONObject();
                sec.put("count", String.valueOf(count));
                sec.put("lastContentId", last == null ? "" : last.optString("id"));
                sec.put("lastContent", last == null ? "" : last.optString("content"));
                sec.put("lastDate", last == null ? "" : last.optString("remindTime"));
                d.put(cat, sec);
            }
            return StubServer.ok(d);
        });

        // The stand-in SMS gateway: codes go to stdout and state (see smsCode).
        s.on("POST", "/token/sendMsg/valid", req -> {
            String phone = req.param("phone").trim();
            if (Store.find(st.accounts(), "mobile", phone) == null) {
                return StubServer.fail("该手机号未注册");
            }
            sendCode(st, "reset", phone);
            return StubServer.ok(null, "验证码已发送");
        });

        s.on("POST", "/token/login/resetPassword", req -> {
            String phone = req.param("phone").trim();
            String password = req.param("newPassword").trim();
            JSONObject a = Store.find(st.accounts(), "mobile", phone);
            if (a == null) {
                return StubServer.fail("该手机号未注册");
            }
            if (password.isEmpty()) {
                return StubServer.fail("请输入新密码");
            }
            String error = useCode(st, "reset", phone, req.param("verificationCode"));
            if (error != null) {
                return StubServer.fail(error);
            }
            a.put("password", password);
            return StubServer.ok(null, "密码重置成功");
        });

        s.on("POST", "/token/sendMsg/verificationCode", req -> {
            String phone = req.param("phone").trim();
            if (company(st, req.param("appId").trim()) == null) {
                return StubServer.fail("公司二维码无效，请重新扫描");
            }
            if (phone.isEmpty()) {
                return StubServer.fail("请输入手机号");
            }
            if (Store.find(st.accounts(), "mobile", phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            sendCode(st, "register", phone);
            return StubServer.ok(null, "验证码已发送");
        });

        s.on("GET", "/token/register/getCompanyInfo", req -> {
            JSONObject c = company(st, req.param("appId").trim());
            return c == null ? StubServer.fail("未找到该公司") : StubServer.ok(new JSONObject(c.toString()));
        });

        // Keeps the photo (served by StubServer at the address answered);
        // text that is not base64 but already an address (a person's old avatarUrl) is answered as is.
        s.on("POST", "/token/register/saveUserPic", req -> {
            String photo = req.param("photoBase64").trim();
            String url;
            if (photo.contains("://")) {
                url = photo;
            } else {
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(photo);
                } catch (IllegalArgumentException e) {
                    bytes = new byte[0];
                }
                if (bytes.length == 0) {
                    return StubServer.fail("照片无效，请重新选择");
                }
                url = s.baseUrl() + st.putPhoto(bytes);
            }
            JSONObject d = new JSONObject();
            d.put("avatarUrl", url);
            d.put("cropUrl", url);
            return StubServer.ok(d);
        });

        // Sign-up (with the "register" SMS code) creates a person; isFrom "ACTIVATED" completes a
        // pre-created one (personType "3") so that it signs in to the normal tabs.
        s.on("POST", "/token/register/saveUser", req -> {
            String mobile = req.param("mobile").trim();
            String pin = req.param("pin").trim();
            String name = req.param("name").trim();
            String password = req.param("password").trim();
            JSONObject c = company(st, req.param("appId").trim());
            if (c == null) {
                return StubServer.fail("公司二维码无效，请重新扫描");
            }
            if (pin.isEmpty() || name.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
                return StubServer.fail("请填写完整的注册信息");
            }
            boolean activate = "ACTIVATED".equals(req.param("isFrom"));
            JSONObject a = activate ? st.accountByLogin(mobile) : null;
            if (activate) {
                if (a == null || !password.equalsIgnoreCase(a.optString("password"))) {
                    return StubServer.fail("账号或密码错误");
                }
                if (!"3".equals(a.optString("personType"))) {
                    return StubServer.fail("该账号已激活");
                }
                if (!c.optString("appId").equals(a.optString("appId"))) {
                    return StubServer.fail("该账号不属于此公司");
                }
            } else if (Store.find(st.accounts(), "mobile", mobile) != null) {
                return StubServer.fail("该手机号已注册");
            }
            JSONArray all = st.accounts();
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                if (o != a && pin.equals(o.optString("pin")) && c.optString("companyId").equals(o.optString("companyId"))) {
                    return StubServer.fail("该工号已被使用");
                }
            }
            if (!activate) {
                String error = useCode(st, "register", mobile, req.param("verificationCode"));
                if (error != null) {
                    return StubServer.fail(error);
                }
                a = new JSONObject();
                a.put("customerId", st.newId());
                a.put("loginName", mobile);
                a.put("mobile", mobile);
                a.put("password", password);
                a.put("appId", c.optString("appId"));
                a.put("companyId", c.optString("companyId"));
                a.put("deptId", "");
                a.put("deptName", "");
                a.put("gender", "");
                a.put("roleName", "员工");
                a.put("appMenus", copy(st.section("start").optJSONArray("newAccountMenus")));
                a.put("permission", new JSONArray());
                all.put(a);
            }
            a.put("personType", "0");
            a.put("pin", pin);
            a.put("name", name);
            a.put("email", req.param("email").trim());
            a.put("avatarUrl", req.param("avatarUrl"));
            a.put("cropUrl", req.param("cropUrl"));
            return StubServer.ok(null, activate ? "激活成功" : "注册成功");
        });

        String[][] lists = {{"/api/v1/msg/getTodoMsg", "todoMsg"}, {"/api/v1/msg/getWarnMsg", "warnMsg"},
                {"/api/v1/msg/getNotifyMsg", "notifyMsg"}, {"/api/v1/msg/getRemindMsg", "remindMsg"},
                {"/api/v1/msg/getVisTendency", "visTendency"}};
        for (final String[] l : lists) {
            s.on("GET", l[0], req -> StubServer.ok(messages(st, req, l[1])));
        }

        s.on("POST", "/api/v1/msg/changeMsgStatus", req -> {
            JSONObject m = Store.find(st.list("start", "messages"), "id", req.param("id"));
            if (m == null || !m.optString("receiverId").equals(req.user().optString("customerId"))) {
                return StubServer.fail("消息不存在");
            }
            m.put("status", "2");
            return StubServer.ok(null);
        });

        s.on("GET", "/api/v1/vis/getVisTendencyInfo", req -> {
            JSONObject v = Store.find(st.list("start", "visitTendencies"), "id", req.param("id"));
            return v == null ? StubServer.fail("访客记录不存在") : StubServer.ok(new JSONObject(v.toString()));
        });

        // Persons of a company (companyId, else appId, else the caller's), by pin; filter = part of
        // name or pin; deptId narrows when given. Arrays (menus, permissions) are left out.
        s.on("POST", "/api/v1/user/getUserPage", req -> {
            String key = "companyId";
            String value = req.param("companyId").trim();
            if (value.isEmpty()) {
                key = "appId";
                value = req.param("appId").trim();
            }
            if (value.isEmpty()) {
                key = "companyId";
                value = req.user().optString("companyId");
            }
            String filter = clean(req.param("filter"));
            String dept = clean(req.param("deptId"));
            JSONArray all = st.accounts();
            List<JSONObject> hits = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                if (!value.equals(a.optString(key)) || (!dept.isEmpty() && !dept.equals(a.optString("deptId")))
                        || !(a.optString("name").contains(filter) || a.optString("pin").contains(filter))) {
                    continue;
                }
                JSONObject row = new JSONObject();
                for (Iterator<String> it = a.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!(a.get(k) instanceof JSONArray)) {
                        row.put(k, a.get(k));
                    }
                }
                SettingsHandler.addPersonKeys(st, a, row);
                hits.add(row);
            }
            hits.sort((x, y) -> x.optString("pin").compareTo(y.optString("pin")));
            return StubServer.ok(StubServer.page(new JSONArray(hits), req, "page", "pageSize"));
        });
    }

    /**
     * Files an unread message dated now for receiverId (category one of MSG_CATEGORIES) and returns
     * it, so the caller can add its category's row keys (personInfo, photoPath, todoContent1/2,
     * notifyContent1/2...). Other handlers call it: a todoMsg for the approver when an application
     * is filed (businessId = the id the approval screen loads, see E10), a notifyMsg for the
     * applicant when it is decided; and removeTodos once an approver no longer has to act.
     */
    static JSONObject addMessage(Store st, String category, String receiverId, String businessId,
                                 String businessCode, String title, String content) throws Exception {
        JSONObject m = new JSONObject();
        m.put("id", "M" + st.newId());
        m.put("category", category);
        m.put("receiverId", receiverId);
        m.put("businessId", businessId);
        m.put("businessCode", businessCode);
        m.put("title", title);
        m.put("content", content);
        m.put("remindTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        m.put("status", "0");
        st.list("start", "messages").put(m);
        return m;
    }

    /**
     * Drops the to-dos of one application: receiverId's, or everyone's when receiverId is null.
     * Other handlers call it when an approver decides, or the applicant cancels.
     */
    static void removeTodos(Store st, String businessCode, String businessId, String receiverId) {
        JSONArray msgs = st.list("start", "messages");
        for (int i = msgs.length() - 1; i >= 0; i--) {
            JSONObject m = msgs.optJSONObject(i);
            if (m != null && "todoMsg".equals(m.optString("category")) && businessCode.equals(m.optString("businessCode"))
                    && businessId.equals(m.optString("businessId"))
                    && (receiverId == null || receiverId.equals(m.optString("receiverId")))) {
                msgs.remove(i);
            }
        }
    }

    /**
     * The code last "sent" to phone for purpose ("reset" by /token/sendMsg/valid, "register" by
     * /token/sendMsg/verificationCode) while unused and valid, else null. Each is also printed as
     * "SMS code for <phone>: <code>".
     */
    static String smsCode(Store st, String purpose, String phone) {
        JSONObject codes = st.section("start").optJSONObject("smsCodes");
        JSONObject byPhone = codes == null ? null : codes.optJSONObject(purpose);
        JSONObject c = byPhone == null ? null : byPhone.optJSONObject(phone);
        return c == null || c.optLong("expires") < System.currentTimeMillis() ? null : c.optString("code");
    }

    /** A new random 6-digit code for phone and purpose; it replaces the one sent before. */
    static void sendCode(Store st, String purpose, String phone) throws Exception {
        JSONObject start = st.section("start");
        if (start.optJSONObject("smsCodes") == null) {
            start.put("smsCodes", new JSONObject());
        }
        JSONObject codes = start.getJSONObject("smsCodes");
        if (codes.optJSONObject(purpose) == null) {
            codes.put(purpose, new JSONObject());
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        JSONObject c = new JSONObject();
        c.put("code", code);
        c.put("expires", System.currentTimeMillis() + CODE_LIFETIME_MS);
        codes.getJSONObject(purpose).put(phone, c);
        System.out.println("SMS code for " + phone + ": " + code);
    }

    /** Null when code is phone's valid code for purpose (then used up), else the refusal's text. */
    static String useCode(Store st, String purpose, String phone, String code) {
        String sent = smsCode(st, purpose, phone);
        if (sent == null) {
            return "验证码已失效，请重新获取";
        }
        if (!sent.equals(code.trim())) {
            return "验证码错误";
        }
        st.section("start").optJSONObject("smsCodes").optJSONObject(purpose).remove(phone);
        return null;
    }

    private static JSONObject company(Store st, String appId) {
        return appId.isEmpty() ? null : Store.find(st.list("start", "companies"), "appId", appId);
    }

    /** The user's messages of category, newest first, narrowed by businessCodes and filter; one page. */
    private static JSONArray messages(Store st, Req req, String category) throws Exception {
        String cid = req.param("customerId");
        if (cid.isEmpty()) {
            cid = req.user().optString("customerId");
        }
        String codes = clean(req.param("businessCodes"));
        List<String> wanted = codes.isEmpty() ? null : Arrays.asList(codes.split(","));
        String filter = clean(req.param("filter"));
        JSONArray msgs = st.list("start", "messages");
        List<JSONObject> hits = new ArrayList<>();
        for (int i = 0; i < msgs.length(); i++) {
            JSONObject m = msgs.getJSONObject(i);
            if (!category.equals(m.optString("category")) || !cid.equals(m.optString("receiverId"))) {
                continue;
            }
            // Alarm kinds are chosen by warnType, the others by businessCode.
            if (wanted != null && !wanted.contains(m.optString("businessCode")) && !wanted.contains(m.optString("warnType"))) {
                continue;
            }
            boolean match = filter.isEmpty();
            for (int k = 0; !match && k < TEXT_KEYS.length; k++) {
                match = m.optString(TEXT_KEYS[k]).contains(filter);
            }
            if (match) {
                JSONObject row = new JSONObject(m.toString());
                row.remove("category");
                hits.add(row);
            }
        }
        hits.sort((a, b) -> {
            int c = b.optString("remindTime").compareTo(a.optString("remindTime"));
            return c != 0 ? c : b.optString("id").compareTo(a.optString("id"));
        });
        return StubServer.page(new JSONArray(hits), req, "currentPage", "pageSize");
    }

    /** The app sends a missing value as the text "null". */
    private static String clean(String s) {
        s = s.trim();
        return "null".equals(s) ? "" : s;
    }

    private static JSONArray copy(JSONArray a) {
        JSONArray out = new JSONArray();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.put(a.optString(i));
        }
        return out;
    }
}
