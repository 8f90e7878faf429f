// Stand-in for the app's backend, area settings, visitors, cars and devices:
// persons (listed by LoginMessageHandler's getUserPage with addPersonKeys; cards in me.profiles), door commands,
// visitor levels, invitations and visits, parking, power sub-devices. Doors and events: entrance.doors / records.
// Seed "settings" (lists carry appId): departments (tree {id,text,code (= id, the deptCode used elsewhere),
// children}), accLevels / eleLevels {id,name,timeSegName}, personLevels {customerId,accLevelIds ","-joined},
// visLevels {id,name,levelModule acc|ele,levelId}, visitors {id,name,pin,cardNo,visLevelIds}, inviterPins {pin},
// invitations {id,customerId (inviter),visitorName,phone,visitDate,visitEndDate,...,isVisited,auditStatus,
// confirmDate}, visits {.., updateTime "yyyy-MM-dd HH:mm:ss", isVisited "0"/"1"}, parkingLotModels, parkWarnDays,
// fixedScales {carTypeId,name,billingMethod,hourLong,amount}, parkingSpaces, carAuthorizations {id,customerId,
// carNumber,carTypeId,carTypeName,parkCarArea,parkingLot (space),startTime,endTime}, carRecords {carNumber,
// checkInTime,channelInName,checkOutTime ("" = still in),channelOutName,...}, powerAreas {id,name,code},
// subDevices {id,areaCode,switchName,status 0/1,online}.
package com.quanetia.zkbiosecurity.campus.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class SettingsHandler {
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    interface Filter {
        boolean keep(JSONObject o) throws Exception;
    }

    static void register(StubServer s) {
        final Store st = s.store();
        persons(s, st);
        doors(s, st);
        visitorLevels(s, st);
        invitations(s, st);
        parking(s, st);
        power(s, st);
    }

    // ---- persons (jobs 1, 2) ----

    private static void persons(StubServer s, final Store st) {
        s.on("POST", "/api/v1/department/getTreeList", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject d : of(st, "departments", req)) {
                JSONObject o = new JSONObject(d.toString());
                o.remove("appId");
                out.put(o);
            }
            return StubServer.ok(out);
        });

        s.on("GET", "/api/v1/acc/getAccLevelPage", req -> StubServer.ok(StubServer.page(
                rows(of(st, "accLevels", req), "id", "name", "timeSegName"), req, "currentPage", "pageSize")));

        // customerId "" adds a person (an account that can sign in), else edits one; pin, mobile and
        // password of an existing person stay as they are.
        s.on("POST", "/api/v1/user/savePerson", req -> {
            String appId = app(req);
            String cid = req.param("customerId").trim();
            String name = req.param("name").trim();
            String pin = req.param("pin").trim();
            String mobile = req.param("mobile").trim();
            String cards = req.param("cardNos").trim();
            JSONObject a = cid.isEmpty() ? null : st.accountById(cid);
            if (!cid.isEmpty() && (a == null || !appId.equals(a.optString("appId")))) {
                return StubServer.fail("人员不存在");
            }
            if (name.isEmpty() || (a == null && (pin.isEmpty() || mobile.isEmpty() || req.param("password").isEmpty()))) {
                return StubServer.fail("请填写完整的人员信息");
            }
            JSONObject dept = dept(of(st, "departments", req), "code", req.param("deptCode"));
            if (dept == null) {
                return StubServer.fail("请选择部门");
            }
            List<String> levelIds = new ArrayList<>();
            for (String id : req.param("accLevelIds").split(",")) {
                if (!id.trim().isEmpty() && !levelIds.contains(id.trim())) {
                    if (Store.find(new JSONArray(of(st, "accLevels", req)), "id", id.trim()) == null) {
                        return StubServer.fail("门禁权限组不存在");
                    }
                    levelIds.add(id.trim());
                }
            }
            JSONArray all = st.accounts();
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                if (o == a) {
                    continue;
                }
                if (a == null && mobile.equals(o.optString("mobile"))) {
                    return StubServer.fail("该手机号已被使用");
                }
                if (a == null && appId.equals(o.optString("appId")) && pin.equals(o.optString("pin"))) {
                    return StubServer.fail("该工号已被使用");
                }
                JSONObject op = Store.find(st.list("me", "profiles"), "customerId", o.optString("customerId"));
                String other = "," + (op == null ? "" : op.optString("cardNos")) + ",";
                for (String c : cards.split(",")) {
                    if (!c.trim().isEmpty() && appId.equals(o.optString("appId")) && other.contains("," + c.trim() + ",")) {
                        return StubServer.fail("卡号" + c.trim() + "已被使用");
                    }
                }
            }
            if (a == null) {
                JSONObject company = Store.find(st.list("start", "companies"), "appId", appId);
                a = new JSONObject();
                a.put("customerId", st.newId());
                a.put("loginName", mobile);
                a.put("mobile", mobile);
                a.put("pin", pin);
                a.put("password", req.param("password"));
                a.put("personType", "0");
                a.put("appId", appId);
                a.put("companyId", company == null ? "" : company.optString("companyId"));
                a.put("roleName", "员工");
                JSONArray menus = st.section("start").optJSONArray("newAccountMenus");
                a.put("appMenus", new JSONArray(menus == null ? "[]" : menus.toString()));
                a.put("permission", new JSONArray());
                all.put(a);
            }
            a.put("name", name);
            a.put("gender", "F".equals(req.param("gender")) ? "F" : "M");
            a.put("email", req.param("email").trim());
            a.put("deptId", dept.optString("id"));
            a.put("deptName", dept.optString("text"));
            if (!req.param("avatarUrl").isEmpty()) {
                a.put("avatarUrl", req.param("avatarUrl"));
                a.put("cropUrl", req.param("cropUrl"));
            }
            JSONObject profile = Store.find(st.list("me", "profiles"), "customerId", a.optString("customerId"));
            if (profile == null) {
                profile = new JSONObject();
                profile.put("customerId", a.optString("customerId"));
                st.list("me", "profiles").put(profile);
            }
            profile.put("deptCode", dept.optString("code"));
            profile.put("cardNos", cards);
            JSONObject levels = Store.find(st.list("settings", "personLevels"), "customerId", a.optString("customerId"));
            if (levels == null) {
                levels = new JSONObject();
                levels.put("customerId", a.optString("customerId"));
                st.list("settings", "personLevels").put(levels);
            }
            levels.put("accLevelIds", String.join(",", levelIds));
            return StubServer.ok(null, "保存成功");
        });
    }

    /**
     * Adds to a getUserPage row (LoginMessageHandler) of account a what the person screens read:
     * deptCode, cardNos and devicePassword (me.profiles), accLevelIds and accLevelName (as many names as ids).
     */
    static void addPersonKeys(Store st, JSONObject a, JSONObject row) throws Exception {
        JSONObject p = Store.find(st.list("me", "profiles"), "customerId", a.optString("customerId"));
        row.put("deptCode", p == null ? a.optString("deptId") : p.optString("deptCode", a.optString("deptId")));
        row.put("cardNos", p == null ? "" : p.optString("cardNos"));
        row.put("devicePassword", p == null ? "" : p.optString("devicePassword"));
        JSONObject x = Store.find(st.list("settings", "personLevels"), "customerId", a.optString("customerId"));
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        JSONArray levels = new JSONArray(of(st, "accLevels", a.optString("appId")));
        for (String id : (x == null ? "" : x.optString("accLevelIds")).split(",")) {
            JSONObject l = Store.find(levels, "id", id);
            if (l != null) {
                ids.add(id);
                names.add(l.optString("name"));
            }
        }
        row.put("accLevelIds", String.join(",", ids));
        row.put("accLevelName", String.join(",", names));
    }

    /** The node of the department tree whose key equals value, at any depth. */
    private static JSONObject dept(List<JSONObject> nodes, String key, String value) {
        for (JSONObject n : nodes) {
            if (!value.isEmpty() && value.equals(n.optString(key))) {
                return n;
            }
            JSONArray c = n.optJSONArray("children");
            List<JSONObject> children = new ArrayList<>();
            for (int i = 0; c != null && i < c.length(); i++) {
                children.add(c.optJSONObject(i));
            }
            JSONObject hit = dept(children, key, value);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    // ---- doors (jobs 3, 4; getDoors, openDoor and the events getDoorRecord are MeClockEntranceHandler's) ----

    private static void doors(StubServer s, final Store st) {
        String[][] commands = {{"closeDoor", "9", "远程关门", "关门"}, {"cancelAlarm", "7", "取消报警", "取消报警"}};
        for (final String[] c : commands) {
            // As openDoor (MeClockEntranceHandler): taken when the door's controller is online, filed as the door's event.
            s.on("GET", "/api/v1/acc/" + c[0], req -> {
                JSONObject door = Store.find(st.list("entrance", "doors"), "id", req.param("doorId"));
                if (door == null || !app(req).equals(door.optString("appId"))) {
                    return StubServer.fail("门不存在");
                }
                if (!"1".equals(door.optString("devStatus"))) {
                    return StubServer.fail("设备离线，" + c[3] + "失败");
                }
                JSONObject r = new JSONObject();
                r.put("id", "T" + st.newId());
                r.put("doorId", door.optString("id"));
                r.put("eventNo", c[1]);
                r.put("eventName", c[2]);
                r.put("eventTime", LocalDateTime.now().format(FMT));
                r.put("eventLevel", "0");
                r.put("personPin", req.user().optString("pin"));
                r.put("personName", req.user().optString("name"));
                r.put("personLastName", "");
                r.put("devName", door.optString("devName"));
                r.put("cardNo", "");
                r.put("readerName", door.optString("name") + "-入");
                r.put("verifyModeName", "其他");
                st.list("entrance", "records").put(r);
                return StubServer.ok(null, c[3] + "成功");
            });
        }

        // One event of entrance.records (the ids of getDoorRecord and getPersonnelRecord), with its door.
        s.on("GET", "/api/v1/acc/getTransactionDetail", req -> {
            JSONObject r = Store.find(st.list("entrance", "records"), "id", req.param("transactionId"));
            JSONObject door = r == null ? null : Store.find(st.list("entrance", "doors"), "id", r.optString("doorId"));
            if (door == null || !app(req).equals(door.optString("appId"))) {
                return StubServer.fail("事件记录不存在");
            }
            JSONObject d = new JSONObject(r.toString());
            d.put("doorName", door.optString("name"));
            d.put("areaName", door.optString("areaName"));
            if (d.optString("devName").isEmpty()) {
                d.put("devName", door.optString("devName"));
            }
            return StubServer.ok(d);
        });
    }

    // ---- visitor access levels (jobs 5, 6) ----

    private static void visitorLevels(StubServer s, final Store st) {
        s.on("GET", "/api/v1/vis/getVisLevelPage", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : of(st, "visLevels", req)) {
                int count = 0;
                for (JSONObject v : of(st, "visitors", req)) {
                    count += has(v.optJSONArray("visLevelIds"), g.optString("id")) ? 1 : 0;
                }
                JSONObject o = row(g, "id", "name", "levelModule");
                o.put("personCount", String.valueOf(count));
                out.put(o);
            }
            return StubServer.ok(StubServer.page(out, req, "currentPage", "pageSize"));
        });

        s.on("GET", "/api/v1/vis/getVisitorLevelPager", req -> {
            String filter = clean(req.param("filter"));
            JSONArray out = new JSONArray();
            for (JSONObject v : of(st, "visitors", req)) {
                if (has(v.optJSONArray("visLevelIds"), req.param("levelId"))
                        && (v.optString("name") + " " + v.optString("pin") + " " + v.optString("cardNo")).contains(filter)) {
                    out.put(row(v, "id", "name", "pin", "cardNo"));
                }
            }
            return StubServer.ok(StubServer.page(out, req, "currentPage", "pageSize"));
        });

        s.on("GET", "/api/v1/vis/getVisAccLevelPager", req -> levels(st, req, "acc", "accLevels", "accLeveName"));
        s.on("GET", "/api/v1/vis/getVisEleLevelPager", req -> levels(st, req, "ele", "eleLevels", "eleLeveName"));

        // A visitor level group for each picked level not yet one of the module's groups.
        s.on("POST", "/api/v1/vis/saveVisLevel", req -> {
            String module = req.param("moduleName");
            if (!"acc".equals(module) && !"ele".equals(module)) {
                return StubServer.fail("权限类型不正确");
            }
            List<JSONObject> source = of(st, "acc".equals(module) ? "accLevels" : "eleLevels", req);
            List<JSONObject> picked = new ArrayList<>();
            for (String id : req.param("levelIds").split(",")) {
                JSONObject l = Store.find(new JSONArray(source), "id", id.trim());
                if (l == null) {
                    return StubServer.fail("请选择权限组");
                }
                picked.add(l);
            }
            int added = 0;
            for (JSONObject l : picked) {
                if (group(st, req, module, l.optString("id")) == null) {
                    JSONObject g = new JSONObject();
                    g.put("appId", app(req));
                    g.put("id", "VG" + st.newId());
                    g.put("name", l.optString("name"));
                    g.put("levelModule", module);
                    g.put("levelId", l.optString("id"));
                    st.list("settings", "visLevels").put(g);
                    added++;
                }
            }
            return added == 0 ? StubServer.fail("所选权限组已添加") : StubServer.ok(null, "添加成功");
        });
    }

    /** The module's levels by name that are no visitor level group yet. */
    private static JSONObject levels(Store st, Req req, String module, String list, String filterKey) throws Exception {
        String filter = clean(req.param(filterKey));
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject l : of(st, list, req)) {
            if (l.optString("name").contains(filter) && group(st, req, module, l.optString("id")) == null) {
                hits.add(l);
            }
        }
        return StubServer.ok(StubServer.page(rows(hits, "id", "name", "timeSegName"), req, "currentPage", "pageSize"));
    }

    private static JSONObject group(Store st, Req req, String module, String levelId) {
        for (JSONObject g : of(st, "visLevels", req)) {
            if (module.equals(g.optString("levelModule")) && levelId.equals(g.optString("levelId"))) {
                return g;
            }
        }
        return null;
    }

    // ---- invitations and visits (jobs 9, 10, 11) ----

    private static void invitations(StubServer s, final Store st) {
        s.on("POST", "/api/v1/vis/getInvitationPermission", req -> {
            boolean may = false;
            for (JSONObject p : of(st, "inviterPins", req.param("appId"))) {
                may |= p.optString("pin").equals(req.param("personPin"));
            }
            JSONObject o = may ? StubServer.ok(null) : StubServer.fail("您无邀约权限,请联系企业管理员");
            o.put("data", may);
            return o;
        });

        s.on("POST", "/api/v1/vis/inviteVisitor", req -> {
            if (!mayInvite(st, req.user())) {
                return StubServer.fail("您无邀约权限,请联系企业管理员");
            }
            String name = req.param("visitorName").trim();
            String phone = req.param("phone").trim();
            if (name.isEmpty() || !phone.matches("1\\d{10}")) {
                return StubServer.fail("请填写访客姓名和正确的手机号");
            }
            LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
            LocalDateTime from = at(req.param("visitDate"), now);
            LocalDateTime to = at(req.param("visitEndDate"), from.toLocalDate().atTime(23, 59));
            if (!to.isAfter(from) || to.isBefore(now)) {
                return StubServer.fail("来访时间不正确");
            }
            JSONObject i = new JSONObject();
            i.put("appId", app(req));
            i.put("id", "I" + st.newId());
            i.put("customerId", req.user().optString("customerId"));
            i.put("visitorName", name);
            i.put("phone", phone);
            i.put("photoUrl", req.param("photoUrl"));
            i.put("visitDate", from.format(FMT));
            i.put("visitEndDate", to.format(FMT));
            i.put("visitorCount", req.param("visitorCount").trim().isEmpty() ? "1" : req.param("visitorCount").trim());
            i.put("visitReason", req.param("visitReason").trim());
            i.put("carPlate", req.param("carPlate").trim());
            i.put("isFrom", req.param("isFrom"));
            i.put("isVisited", "4");
            i.put("auditStatus", "0");
            i.put("confirmDate", LocalDateTime.now().format(FMT));
            st.list("settings", "invitations").put(i);
            return StubServer.ok(null, "邀请成功");
        });

        s.on("GET", "/api/v1/vis/getInviteRecord", req -> StubServer.ok(mine(st, req, "invitations", "confirmDate")));

        s.on("GET", "/api/v1/vis/cancelInvitation", req -> {
            JSONObject i = own(st, req, "invitations", req.param("id"));
            if (i == null) {
                return StubServer.fail("邀约不存在");
            }
            if (!"1".equals(i.optString("isVisited")) && !"4".equals(i.optString("isVisited")) && !"6".equals(i.optString("isVisited"))) {
                return StubServer.fail("该邀约不能取消");
            }
            i.put("isVisited", "3");
            return StubServer.ok(null, "取消成功");
        });

        // A new invitation for the same visitor, starting now and lasting as long as the old one.
        s.on("GET", "/api/v1/vis/againInvitation", req -> {
            JSONObject old = own(st, req, "invitations", req.param("id"));
            if (old == null) {
                return StubServer.fail("邀约不存在");
            }
            if (!mayInvite(st, req.user())) {
                return StubServer.fail("您无邀约权限,请联系企业管理员");
            }
            LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
            LocalDateTime from = at(old.optString("visitDate"), now);
            long minutes = ChronoUnit.MINUTES.between(from, at(old.optString("visitEndDate"), from));
            JSONObject i = new JSONObject(old.toString());
            i.put("id", "I" + st.newId());
            i.put("visitDate", now.format(FMT));
            i.put("visitEndDate", now.plusMinutes(minutes > 0 ? minutes : 60).format(FMT));
            i.put("isVisited", "4");
            i.put("auditStatus", "0");
            i.put("confirmDate", LocalDateTime.now().format(FMT));
            st.list("settings", "invitations").put(i);
            return StubServer.ok(null, "已再次邀请");
        });

        s.on("GET", "/api/v1/vis/getVisitRecord", req -> {
            JSONArray page = mine(st, req, "visits", "updateTime");
            for (int i = 0; i < page.length(); i++) {
                JSONObject v = page.getJSONObject(i);
                LocalDateTime t = at(v.optString("updateTime"), null);
                v.put("updateTime", t == null ? "" : String.valueOf(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
            }
            return StubServer.ok(page);
        });
    }

    private static boolean mayInvite(Store st, JSONObject user) {
        for (JSONObject p : of(st, "inviterPins", user.optString("appId"))) {
            if (p.optString("pin").equals(user.optString("pin"))) {
                return true;
            }
        }
        return false;
    }

    /** One page of the signed-in person's rows of list, matched by visitor, phone or plate, newest first. */
    private static JSONArray mine(Store st, Req req, String list, String timeKey) throws Exception {
        String filter = clean(req.param("filter"));
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject o : of(st, list, req)) {
            if (req.user().optString("customerId").equals(o.optString("customerId"))
                    && (o.optString("visitorName") + " " + o.optString("phone") + " " + o.optString("carPlate")).contains(filter)) {
                hits.add(new JSONObject(o.toString()));
            }
        }
        hits.sort((a, b) -> b.optString(timeKey).compareTo(a.optString(timeKey)));
        return StubServer.page(new JSONArray(hits), req, "page", "pageSize");
    }

    private static JSONObject own(Store st, Req req, String list, String id) {
        JSONObject o = Store.find(st.list("settings", list), "id", id);
        return o != null && req.user().optString("customerId").equals(o.optString("customerId")) ? o : null;
    }

    // ---- parking (jobs 7, 8, 12, 13) ----

    private static void parking(StubServer s, final Store st) {
        s.on("POST", "/api/v1/park/getCarAuthorizeByAd", req -> StubServer.ok(authorizations(st, req)));
        s.on("POST", "/api/v1/park/getCarAuthorize", req -> StubServer.ok(authorizations(st, req)));

        s.on("GET", "/api/v1/park/getParkingLotModel", req -> {
            List<JSONObject> m = of(st, "parkingLotModels", req);
            return m.isEmpty() ? StubServer.fail("未设置停车场收费模式") : StubServer.ok(row(m.get(0), "fixedFeeScale", "parkingLotModel", "showParkingLot"));
        });

        s.on("GET", "/api/v1/park/getFixedScaleList", req -> {
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject f : of(st, "fixedScales", req)) {
                if (f.optString("carTypeId").equals(req.param("carTypeId"))) {
                    hits.add(f);
                }
            }
            return StubServer.ok(rows(hits, "id", "name", "billingMethod", "hourLong", "amount"));
        });

        // The spaces no car with a valid authorization holds.
        s.on("GET", "/api/v1/park/getParkingSpaceByFull", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : of(st, "parkingSpaces", req)) {
                boolean held = false;
                for (JSONObject a : of(st, "carAuthorizations", req)) {
                    held |= p.optString("spaceName").equals(a.optString("parkingLot")) && daysLeft(a) > 0;
                }
                if (!held) {
                    out.put(row(p, "parkParkingSpaceId", "parkingLotName", "spaceName"));
                }
            }
            return StubServer.ok(out);
        });

        // Moves an authorization's end to the given day (not before its current end).
        s.on("POST", "/api/v1/park/authorizeDelay", req -> {
            JSONObject a = Store.find(new JSONArray(of(st, "carAuthorizations", req)), "id", req.param("authorizeId"));
            if (a == null) {
                return StubServer.fail("授权记录不存在");
            }
            LocalDateTime end = at(req.param("endTime"), null);
            if (end == null) {
                return StubServer.fail("请选择截止日期");
            }
            if (end.toLocalDate().isBefore(at(a.optString("endTime"), end).toLocalDate())) {
                return StubServer.fail("截止日期不能早于原截止日期");
            }
            try {
                if (new BigDecimal(req.param("debt").trim()).signum() < 0) {
                    return StubServer.fail("请输入正确的金额");
                }
            } catch (NumberFormatException e) {
                return StubServer.fail("请输入正确的金额");
            }
            a.put("endTime", end.toLocalDate().atTime(23, 59, 59).format(FMT));
            return StubServer.ok(null, "延期成功");
        });

        // Cars now in the car park, by plate text and check-in range.
        s.on("POST", "/api/v1/park/getCarRecordInInfo", req -> {
            String filter = req.param("filter").trim();
            String from = StubServer.time(req.param("startTime"), false);
            String to = StubServer.time(req.param("endTime"), true);
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject r : of(st, "carRecords", req)) {
                String t = r.optString("checkInTime");
                if (r.optString("checkOutTime").isEmpty() && r.optString("carNumber").contains(filter)
                        && (from.isEmpty() || t.compareTo(from) >= 0) && (to.isEmpty() || t.compareTo(to) <= 0)) {
                    JSONObject o = row(r, "id", "carNumber", "checkInTime", "userName", "photoUrl", "parkingLotName",
                            "carTypeName", "eventType");
                    o.put("channelName", r.optString("channelInName"));
                    o.put("channelInOutState", "在场");
                    hits.add(o);
                }
            }
            hits.sort((a, b) -> b.optString("checkInTime").compareTo(a.optString("checkInTime")));
            return StubServer.ok(StubServer.page(new JSONArray(hits), req, "pageNo", "pageSize"));
        });

        s.on("POST", "/api/v1/park/getCarRecordInTransaction", req -> StubServer.ok(passes(st, req, "checkInTime", "channelInName")));
        s.on("POST", "/api/v1/park/getCarRecordOutTransaction", req -> StubServer.ok(passes(st, req, "checkOutTime", "channelOutName")));
    }

    /** The app's authorizations with days left (warnDays) and status ("0" normal, "1" soon due, "2" expired). */
    private static JSONArray authorizations(Store st, Req req) throws Exception {
        int warn = st.section("settings").optInt("parkWarnDays", 30);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject a : of(st, "carAuthorizations", req)) {
            JSONObject o = row(a, "id", "carNumber", "carTypeId", "carTypeName", "parkCarArea", "parkingLot", "startTime", "endTime");
            JSONObject owner = st.accountById(a.optString("customerId"));
            o.put("persName", owner == null ? "" : owner.optString("name"));
            o.put("persLastName", "");
            o.put("avatarUrl", owner == null ? "" : owner.optString("avatarUrl"));
            long days = daysLeft(a);
            o.put("warnDays", String.valueOf(days));
            o.put("status", days == 0 ? "2" : days <= warn ? "1" : "0");
            hits.add(o);
        }
        hits.sort(Comparator.comparing(o -> o.optString("endTime")));
        return StubServer.page(new JSONArray(hits), req, "pageNo", "pageSize");
    }

    private static long daysLeft(JSONObject authorization) {
        LocalDateTime end = at(authorization.optString("endTime"), null);
        return end == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end.toLocalDate()));
    }

    /** Entries (timeKey set) or exits of the car park, newest first, by plate text. */
    private static JSONArray passes(Store st, Req req, String timeKey, String channelKey) throws Exception {
        String plate = clean(req.param("carNumber"));
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject r : of(st, "carRecords", req)) {
            if (!r.optString(timeKey).isEmpty() && r.optString("carNumber").contains(plate)) {
                JSONObject o = row(r, "carNumber", "userName", timeKey);
                o.put("channelName", r.optString(channelKey));
                hits.add(o);
            }
        }
        hits.sort((a, b) -> b.optString(timeKey).compareTo(a.optString(timeKey)));
        return StubServer.page(new JSONArray(hits), req, "pageNo", "pageSize");
    }

    // ---- power sub-devices (job 14) ----

    private static void power(StubServer s, final Store st) {
        s.on("GET", "/api/v1/icm/getIcmDeviceArea", req -> StubServer.ok(rows(of(st, "powerAreas", req), "id", "name", "code")));

        s.on("GET", "/api/v1/icm/getSubDevice", req -> {
            String area = clean(req.param("areaCode"));
            JSONArray areas = new JSONArray(of(st, "powerAreas", req));
            JSONArray out = new JSONArray();
            for (JSONObject d : of(st, "subDevices", req)) {
                if (area.isEmpty() || area.equals(d.optString("areaCode"))) {
                    JSONObject o = row(d, "id", "switchName", "evName", "switchNo", "switchType", "status");
                    JSONObject a = Store.find(areas, "code", d.optString("areaCode"));
                    o.put("areaName", a == null ? "" : a.optString("name"));
                    o.put("out_of_date", d.optBoolean("online"));
                    out.put(o);
                }
            }
            return StubServer.ok(StubServer.page(out, req, "currentPage", "pageSize"));
        });

        s.on("GET", "/api/v1/icm/openSubDevice", req -> toggle(st, req, 1));
        s.on("GET", "/api/v1/icm/closeSubDevice", req -> toggle(st, req, 0));
    }

    private static JSONObject toggle(Store st, Req req, int status) throws Exception {
        JSONObject d = Store.find(new JSONArray(of(st, "subDevices", req)), "id", req.param("subDeviceId"));
        if (d == null) {
            return StubServer.fail("设备不存在");
        }
        if (!d.optBoolean("online")) {
            return StubServer.fail("设备离线，操作失败");
        }
        d.put("status", status);
        return StubServer.ok(null, status == 1 ? "已打开" : "已关闭");
    }

    // ---- helpers ----

    /** The signed-in person's appId. */
    private static String app(Req req) {
        return req.user().optString("appId");
    }

    /** The objects of settings.list belonging to the signed-in person's app. */
    private static List<JSONObject> of(Store st, String list, Req req) {
        return of(st, list, app(req));
    }

    private static List<JSONObject> of(Store st, String list, String appId) {
        JSONArray all = st.list("settings", list);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            if (o != null && appId.equals(o.optString("appId"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JSONObject row(JSONObject o, String... keys) throws Exception {
        JSONObject r = new JSONObject();
        for (String k : keys) {
            r.put(k, o.opt(k) == null ? "" : o.opt(k));
        }
        return r;
    }

    private static JSONArray rows(List<JSONObject> list, String... keys) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) {
            out.put(row(o, keys));
        }
        return out;
    }

    private static boolean has(JSONArray a, String value) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** text read leniently as a date-time, or def when blank or no date. */
    private static LocalDateTime at(String text, LocalDateTime def) {
        String t = StubServer.time(text, false);
        try {
            return t.isEmpty() ? def : LocalDateTime.parse(t, FMT);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The app sends a missing value as the text "null". */
    private static String clean(String s) {
        s = s.trim();
        return "null".equals(s) ? "" : s;
    }
}
