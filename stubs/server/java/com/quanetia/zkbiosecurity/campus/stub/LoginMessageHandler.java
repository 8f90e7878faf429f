// Stand-in for the app's backend, area start/login/messages (spec start_login_message.md):
// sign-in, version check, message counts. Seed: "accounts"; "start": version, messages.
package com.quanetia.zkbiosecurity.campus.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginMessageHandler {
    static final String[] MSG_CATEGORIES = {"todoMsg", "notifyMsg", "visTendency", "warnMsg",
            "remindMsg", "bulletinBoard", "systemMsg"};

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
    }

    private static JSONArray copy(JSONArray a) {
        JSONArray out = new JSONArray();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.put(a.optString(i));
        }
        return out;
    }
}
