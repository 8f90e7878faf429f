// Stand-in for the app's backend, area "my applications": the applicant's lists, details,
// withdrawals and cancellations, read from the records FormApplyHandler files (see its top comment) and
// MyApproveHandler decides. Seed "myapply": attTasks (attendance applications, FormApplyHandler's shape; kind
// sign adds signTime, shiftName, shiftCardValid, signCardValid), and handled history in meetingBookings,
// roomApplies, carApplies, busBookings, appended at start to the formapply lists of the same names.
// Withdrawals add cancelTime and cancelRemark to a record. An approved car (applyStatus "1"/"8") counts as
// handed over, "9", once its start time has passed; returnCar moves it to "7" (awaiting confirmation).
package com.quanetia.zkbiosecurity.campus.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves an applicant's own attendance, meeting-room, dormitory, car and shuttle-bus applications
 * from the shared Store: list, detail, withdraw, and return a car. register first appends the four
 * "myapply" history lists to the "formapply" lists of the same names, so calling it twice would
 * duplicate them, and then binds every route. List routes keep the caller's records (cid: the
 * customerId parameter, else the logged-in user), filtered by appId through ofApp and by a pending
 * flag, sorted by newestFirst and paged. Row builders read a record's "approvers" chain, where
 * auditResult "1" is waiting, "0" agreed and "2" refused, through note, steps, current, auditTime
 * and lastNode. Withdrawals check the owner and status, set status "3", stamp cancelTime and
 * cancelRemark, and drop the approvers' to-dos; times are compared as strings against now().
 */
class MyApplyHandler {
    static final String[][] ATT = {{"Leave", "leave"}, {"Overtime", "overtime"}, {"Out", "out"}, {"Trip", "trip"},
            {"Sign", "sign"}};

    static void register(StubServer s) {
        final Store st = s.store();
        for (String key : new String[]{"meetingBookings", "roomApplies", "carApplies", "busBookings"}) {
            JSONArray history = st.list("myapply", key);
            for (int i = 0; i < history.length(); i++) {
                st.list("formapply", key).put(history.opt(i));
            }
        }

        // Attendance lists: "NoApproval" the applicant's pending ones, "Handled" the rest, newest first.
        for (final String[] a : ATT) {
            String pending = "/api/v1/att/getNoApprova" + ("Out".equals(a[0]) || "Trip".equals(a[0]) ? "" : "l") + a[0];
            s.on("POST", pending, req -> attList(st, req, a[1], true));
            s.on("POST", "/api/v1/att/getHandled" + a[0], req -> attList(st, req, a[1], false));
        }

        s.on("POST", "/api/v1/att/getApplyDetailInfo", req -> {
            JSONObject t = Store.find(st.list("myapply", "attTasks"), "taskId", req.param("taskId"));
            return t == null ? StubServer.fail("申请不存在") : StubServer.ok(attDetail(st, t, req));
        });

        // Withdraws a pending or passed attendance application; its approvers' to-dos go.
        s.on("POST", "/api/v1/att/cancelApply", req -> {
            JSONObject t = Store.find(st.list("myapply", "attTasks"), "taskId", req.param("taskId"));
            if (t == null || !cid(req).equals(t.optString("customerId"))) {
                return StubServer.fail("申请不存在");
            }
            String status = t.optString("auditStatus");
            if (!"0".equals(status) && !"1".equals(status)) {
                return StubServer.fail("3".equals(status) ? "该申请已撤销" : "该申请已被驳回，不能撤销");
            }
            t.put("auditStatus", "3");
            cancelled(t, req.param("remark"));
            LoginMessageHandler.removeTodos(st, todoCode(t.optString("kind")), t.optString("taskId"), null);
            return StubServer.ok(null, "撤销成功");
        });

        // Meeting rooms: state 0 the pending tab, 1 the handled one (state 1/2/3).
        s.on("GET", "/api/v1/oa/getMeetingReservationList", req -> {
            boolean pending = "0".equals(req.param("state"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : newestFirst(st.list("formapply", "meetingBookings"))) {
                if (req.param("applyPin").equals(m.optString("applyPin")) && ofApp(m, req)
                        && pending == "0".equals(m.optString("state"))) {
                    out.add(meeting(st, m, req, false));
                }
            }
            return StubServer.ok(StubServer.page(new JSONArray(out), req, "pageNo", "pageSize"));
        });
        s.on("GET", "/api/v1/oa/getMeetingReservationInfo", req -> meetingDetail(st, req, req.param("id")));
        s.on("GET", "/api/v1/oa/getMeetingApprovalDetailByBusinessId", req -> meetingDetail(st, req, req.param("businessId")));
        s.on("GET", "/api/v1/oa/cancelMeetingReservation", req -> {
            JSONObject m = Store.find(st.list("formapply", "meetingBookings"), "id", req.param("id"));
            if (m == null || !cid(req).equals(m.optString("customerId"))) {
                return StubServer.fail("预约不存在");
            }
            if (!"0".equals(m.optString("state")) && !"1".equals(m.optString("state"))) {
                return StubServer.fail("该预约已结束，不能撤销");
            }
            if (m.optString("endTime").compareTo(now()) <= 0) {
                return StubServer.fail("会议已结束，不能撤销");
            }
            m.put("state", "3");
            cancelled(m, req.param("remark"));
            LoginMessageHandler.removeTodos(st, "OaMeetingRoom", m.optString("id"), null);
            return StubServer.ok(null, "撤销成功");
        });

        // Dormitory: applyStatus "0" selects the pending tab (records "1"), "1" the handled one.
        s.on("GET", "/api/v1/oa/getRoomApplication", req -> {
            boolean pending = "0".equals(req.param("applyStatus"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject r : newestFirst(st.list("formapply", "roomApplies"))) {
                if (cid(req).equals(r.optString("customerId")) && ofApp(r, req)
                        && pending == "1".equals(r.optString("applyStatus"))) {
                    out.add(room(st, r, req, false));
                }
            }
            return StubServer.ok(StubServer.page(new JSONArray(out), req, "pageNo", "pageSize"));
        });
        s.on("GET", "/api/v1/oa/getRoomApplyDetail", req -> roomDetail(st, req, req.param("applyId")));
        s.on("GET", "/api/v1/oa/getRoomApprovalDetailByBusinessId", req -> roomDetail(st, req, req.param("businessId")));
        s.on("GET", "/api/v1/oa/cancelRoomApplication", req -> {
            JSONObject r = Store.find(st.list("formapply", "roomApplies"), "id", req.param("applyId"));
            if (r == null || !req.user().optString("customerId").equals(r.optString("customerId"))) {
                return StubServer.fail("申请不存在");
            }
            String status = r.optString("applyStatus");
            if ("2".equals(status) || "3".equals(status) || r.optString("checkOutTime").compareTo(now()) <= 0) {
                return StubServer.fail("该申请已结束，不能撤销");
            }
            r.put("applyStatus", "3");
            r.put("auditStatus", "3");
            cancelled(r, req.param("remark"));
            LoginMessageHandler.removeTodos(st, "OaDorm", r.optString("id"), null);
            return StubServer.ok(null, "撤销成功");
        });

        // Cars: status "0" the pending tab (auditStatus "1"), "1" the rest.
        s.on("GET", "/api/v1/oa/getOaBusApplyList", req -> {
            boolean pending = "0".equals(req.param("status"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : newestFirst(st.list("formapply", "carApplies"))) {
                if (cid(req).equals(c.optString("customerId")) && ofApp(c, req)
                        && pending == "1".equals(c.optString("auditStatus"))) {
                    out.add(car(st, c, req, false));
                }
            }
            return StubServer.ok(StubServer.page(new JSONArray(out), req, "pageNo", "pageSize"));
        });
        s.on("GET", "/api/v1/oa/getOaBusApplyById", req -> carDetail(st, req, req.param("id")));
        s.on("GET", "/api/v1/oa/getBusApprovalDetailByBusinessId", req -> carDetail(st, req, req.param("businessId")));
        s.on("GET", "/api/v1/oa/cancelOaBusApply", req -> {
            JSONObject c = Store.find(st.list("formapply", "carApplies"), "id", req.param("id"));
            if (c == null || !req.user().optString("customerId").equals(c.optString("customerId"))) {
                return StubServer.fail("申请不存在");
            }
            if (Arrays.asList("2", "3", "4", "6", "7", "10").contains(carStatus(c)) || c.optString("endTime").compareTo(now()) <= 0) {
                return StubServer.fail("该申请当前状态不能撤销");
            }
            c.put("applyStatus", "3");
            c.put("auditStatus", "3");
            cancelled(c, req.param("remark"));
            LoginMessageHandler.removeTodos(st, "OaApplyCar", c.optString("id"), null);
            return StubServer.ok(null, "撤销成功");
        });
        s.on("POST", "/api/v1/oa/returnCar", req -> {
            JSONObject c = Store.find(st.list("formapply", "carApplies"), "id", req.param("applyId"));
            if (c == null || !cid(req).equals(c.optString("customerId"))) {
                return StubServer.fail("申请不存在");
            }
            if (!"9".equals(carStatus(c)) && !"10".equals(carStatus(c))) {
                return StubServer.fail("该车辆当前不能还车");
            }
            if (!req.param("busId").isEmpty() && !req.param("busId").equals(c.optString("busId"))) {
                return StubServer.fail("车辆不符");
            }
            String kilo = req.param("kilo").trim();
            if (!kilo.matches("\\d+(\\.\\d+)?")) {
                return StubServer.fail("请输入正确的公里数");
            }
            c.put("returnCar", true);
            c.put("returnKilo", kilo);
            c.put("returnCarTime", now());
            c.put("returnPersonName", name(st, cid(req)));
            c.put("applyStatus", "7");
            return StubServer.ok(null, "还车成功");
        });

        // Shuttle-bus bookings of the customer, newest first; cancelling frees the seats.
        s.on("GET", "/api/v1/oa/getOaShuttleBusList", req -> {
            List<JSONObject> out = new ArrayList<>();
            JSONObject a = st.accountById(cid(req));
            for (JSONObject b : newestFirst(st.list("formapply", "busBookings"))) {
                if (cid(req).equals(b.optString("customerId")) && ofApp(b, req)) {
                    JSONObject o = new JSONObject();
                    for (String k : new String[]{"id", "status", "regularBusCode", "startAddress", "endAddress",
                            "reservationTime", "departTime", "applyTime"}) {
                        o.put(k, b.optString(k));
                    }
                    o.put("name", a == null ? "" : a.optString("name"));
                    o.put("pin", a == null ? "" : a.optString("pin"));
                    out.add(o);
                }
            }
            return StubServer.ok(StubServer.page(new JSONArray(out), req, "pageNo", "pageSize"));
        });
        s.on("GET", "/api/v1/oa/cancelShuttleBusReservation", req -> {
            List<JSONObject> picked = new ArrayList<>();
            for (String id : req.param("ids").split(",")) {
                JSONObject b = Store.find(st.list("formapply", "busBookings"), "id", id.trim());
                if (b == null || !req.user().optString("customerId").equals(b.optString("customerId"))) {
                    return StubServer.fail("预约不存在");
                }
                if ("1".equals(b.optString("status"))) {
                    return StubServer.fail(b.optString("reservationTime") + "的预约已取消");
                }
                if ((b.optString("reservationTime") + " " + b.optString("departTime")).compareTo(now()) <= 0) {
                    return StubServer.fail(b.optString("reservationTime") + "的班次已发车，不能取消");
                }
                picked.add(b);
            }
            for (JSONObject b : picked) {
                b.put("status", "1");
                b.put("cancelTime", now());
            }
            return StubServer.ok(null, "取消成功");
        });
    }

    private static JSONObject attList(Store st, Req req, String kind, boolean pending) throws Exception {
        String filter = req.param("filter").trim();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : newestFirst(st.list("myapply", "attTasks"))) {
            if (kind.equals(t.optString("kind")) && cid(req).equals(t.optString("customerId"))
                    && pending == "1".equals(t.optString("auditStatus"))) {
                JSONObject row = "sign".equals(kind) ? signItem(st, t) : attItem(st, t);
                if (filter.isEmpty() || (row.optString("remark") + " " + row.optString("shiftName") + " "
                        + row.optString("signTime") + " " + row.optString("auditNote")).contains(filter)) {
                    out.add(row);
                }
            }
        }
        return StubServer.ok(StubServer.page(new JSONArray(out), req, "pageNo", "pageSize"));
    }

    /** A leave, overtime, trip or outgoing application as its list row. */
    static JSONObject attItem(Store st, JSONObject t) throws Exception {
        JSONObject applicant = st.accountById(t.optString("customerId"));
        JSONObject r = new JSONObject();
        r.put("taskId", t.optString("taskId"));
        r.put("pin", applicant == null ? "" : applicant.optString("pin"));
        r.put("name", applicant == null ? "" : applicant.optString("name"));
        r.put("businessType", t.optString("businessTypeName"));
        r.put("timeLong", t.optString("timeLong") + "小时");
        r.put("auditStatus", t.optString("auditStatus"));
        r.put("startTime", t.optString("startTime"));
        r.put("endTime", t.optString("endTime"));
        r.put("applyTime", t.optString("applyTime"));
        r.put("remark", t.optString("remark"));
        r.put("shiftName", "");
        r.put("auditNote", note(st, t, "1".equals(t.optString("auditStatus")), "3".equals(t.optString("auditStatus"))));
        return r;
    }

    /**
     * A sign application as its list row: applicant, current approver (auditNote), and the month's
     * count of the applicant's sign applications not refused or cancelled.
     */
    static JSONObject signItem(Store st, JSONObject t) throws Exception {
        JSONObject applicant = st.accountById(t.optString("customerId"));
        String month = t.optString("signTime").length() >= 7 ? t.optString("signTime").substring(0, 7) : "";
        int monthCount = 0;
        JSONArray all = st.list("myapply", "attTasks");
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if ("sign".equals(o.optString("kind")) && t.optString("customerId").equals(o.optString("customerId"))
                    && !month.isEmpty() && o.optString("signTime").startsWith(month)
                    && !"2".equals(o.optString("auditStatus")) && !"3".equals(o.optString("auditStatus"))) {
                monthCount++;
            }
        }
        JSONObject r = new JSONObject();
        r.put("taskId", t.optString("taskId"));
        r.put("pin", applicant == null ? "" : applicant.optString("pin"));
        r.put("name", applicant == null ? "" : applicant.optString("name"));
        r.put("businessType", "补签");
        r.put("timeLong", "");
        r.put("auditStatus", t.optString("auditStatus"));
        r.put("startTime", t.optString("signTime"));
        r.put("endTime", t.optString("signTime"));
        r.put("remark", t.optString("remark"));
        r.put("monthSignCount", String.valueOf(monthCount));
        String n = note(st, t, "1".equals(t.optString("auditStatus")), "3".equals(t.optString("auditStatus")));
        r.put("auditNote", "1".equals(t.optString("auditStatus")) && !n.isEmpty() ? "等待" + n + "审批" : n);
        r.put("shiftName", t.optString("shiftName"));
        r.put("shiftCardValid", t.optString("shiftCardValid"));
        r.put("applyTime", t.optString("applyTime"));
        r.put("signTime", t.optString("signTime"));
        return r;
    }

    /** The detail of an attendance application: its row, the applicant's avatar, the steps and notifiers. */
    static JSONObject attDetail(Store st, JSONObject t, Req req) throws Exception {
        boolean sign = "sign".equals(t.optString("kind"));
        JSONObject d = sign ? signItem(st, t) : attItem(st, t);
        JSONObject applicant = st.accountById(t.optString("customerId"));
        d.put("avatarUrl", applicant == null ? "" : applicant.optString("avatarUrl"));
        d.put("photoUrlList", t.optString("photoUrlList"));
        if (sign) {
            d.put("signCardValid", t.optString("signCardValid"));
        } else {
            d.put("signTime", "");
            d.put("monthSignCount", "");
            d.put("shiftCardValid", "");
        }
        d.put("approvePersons", steps(st, t, "1".equals(t.optString("auditStatus")), "3".equals(t.optString("auditStatus"))));
        d.put("notifierPersons", notifiers(st, t));
        d.put("appAttWorkTimeItems", new JSONArray());
        d.put("auditTime", auditTime(t, req));
        return d;
    }

    private static JSONObject meetingDetail(Store st, Req req, String id) throws Exception {
        JSONObject m = Store.find(st.list("formapply", "meetingBookings"), "id", id);
        return m == null ? StubServer.fail("预约不存在") : StubServer.ok(meeting(st, m, req, true));
    }

    /** A meeting booking as MeetingData; the detail adds the steps and notifiers. */
    static JSONObject meeting(Store st, JSONObject m, Req req, boolean detail) throws Exception {
        JSONObject applicant = st.accountById(m.optString("customerId"));
        boolean pending = "0".equals(m.optString("state"));
        boolean cancelled = "3".equals(m.optString("state"));
        JSONObject o = new JSONObject();
        for (String k : new String[]{"id", "taskId", "state", "subject", "meetingRoomId", "meetingRoomName", "content",
                "remark", "startTime", "endTime", "isCheckIn", "isCheckOut", "signInTime", "latSignInTime", "signOffTime",
                "latSignOffTime", "remind", "applyPin"}) {
            o.put(k, m.optString(k));
        }
        o.put("applyDate", m.optString("applyTime"));
        o.put("applyName", applicant == null ? "" : applicant.optString("name"));
        o.put("applyAvatarUrl", applicant == null ? "" : applicant.optString("avatarUrl"));
        String n = note(st, m, pending, cancelled);
        o.put("auditNote", pending && !n.isEmpty() ? "等待" + n + "审批" : n);
        JSONArray participants = m.optJSONArray("participants");
        List<String> names = new ArrayList<>();
        List<String> pins = new ArrayList<>();
        for (int i = 0; participants != null && i < participants.length(); i++) {
            JSONObject p = st.accountById(participants.optString(i));
            if (p != null) {
                names.add(p.optString("name"));
                pins.add(p.optString("pin"));
            }
        }
        o.put("names", String.join("、", names));
        o.put("pins", String.join(",", pins));
        o.put("personCount", String.valueOf(names.size()));
        o.put("approverPin", pinsOf(st, m.optJSONArray("approvers"), true));
        o.put("notifierPin", pinsOf(st, m.optJSONArray("notifiers"), false));
        o.put("auditTime", auditTime(m, req));
        if (detail) {
            o.put("approvePersons", steps(st, m, pending, cancelled));
            o.put("notifierPersons", notifiers(st, m));
        }
        return o;
    }

    private static JSONObject roomDetail(Store st, Req req, String id) throws Exception {
        JSONObject r = Store.find(st.list("formapply", "roomApplies"), "id", id);
        return r == null ? StubServer.fail("申请不存在") : StubServer.ok(room(st, r, req, true));
    }

    /** A dormitory application as RoomApplyData; the detail (MyApplyRoomData) adds persons, steps, notifiers. */
    static JSONObject room(Store st, JSONObject r, Req req, boolean detail) throws Exception {
        JSONObject applicant = st.accountById(r.optString("customerId"));
        boolean pending = "1".equals(r.optString("applyStatus"));
        JSONObject o = new JSONObject();
        for (String k : new String[]{"id", "taskId", "checkInTime", "checkOutTime", "roomTypeCode", "roomTypeName",
                "applyStatus", "auditStatus", "remark", "applyReason"}) {
            o.put(k, r.optString(k));
        }
        o.put("applyNo", r.optString("id"));
        o.put("approveNo", r.optString("id"));
        o.put("createTime", r.optString("applyTime"));
        o.put("applicantName", applicant == null ? "" : applicant.optString("name"));
        o.put("applicantPin", applicant == null ? "" : applicant.optString("pin"));
        o.put("applicantAvatarUrl", applicant == null ? "" : applicant.optString("avatarUrl"));
        o.put("allCheckout", String.valueOf(r.optBoolean("allCheckout")));
        o.put("auditNote", note(st, r, pending, "3".equals(r.optString("applyStatus"))));
        JSONObject current = pending ? current(st, r) : null;
        o.put("approverName", current == null ? "" : current.optString("name"));
        o.put("approverPin", current == null ? "" : current.optString("pin"));
        o.put("auditTime", auditTime(r, req));
        if (detail) {
            JSONArray persons = new JSONArray();
            JSONArray in = r.optJSONArray("checkInPersons");
            for (int i = 0; in != null && i < in.length(); i++) {
                JSONObject p = in.getJSONObject(i);
                JSONObject q = new JSONObject();
                for (String k : new String[]{"pin", "name", "roomCode", "roomName", "gender"}) {
                    q.put(k, p.optString(k));
                }
                q.put("checkin", p.optBoolean("checkin"));
                persons.put(q);
            }
            o.put("checkInPersons", persons);
            o.put("approvePersons", steps(st, r, pending, "3".equals(r.optString("applyStatus"))));
            o.put("notifierPersons", notifiers(st, r));
            o.put("lastNode", lastNode(r, req));
        }
        return o;
    }

    private static JSONObject carDetail(Store st, Req req, String id) throws Exception {
        JSONObject c = Store.find(st.list("formapply", "carApplies"), "id", id);
        return c == null ? StubServer.fail("申请不存在") : StubServer.ok(car(st, c, req, true));
    }

    /** A car application as BusApplyData; the detail (MyApplyBusData) adds car, driver, return and steps. */
    static JSONObject car(Store st, JSONObject c, Req req, boolean detail) throws Exception {
        JSONObject applicant = st.accountById(c.optString("customerId"));
        boolean pending = "1".equals(c.optString("auditStatus"));
        boolean cancelled = "3".equals(c.optString("applyStatus"));
        JSONObject o = new JSONObject();
        for (String k : new String[]{"id", "taskId", "typeId", "typeName", "destination", "address", "startTime",
                "endTime", "applyTime", "reason", "auditStatus", "busId", "busNumber", "driverId", "driverName",
                "driverTelephone", "returnKilo", "returnCarTime", "returnPersonName"}) {
            o.put(k, c.optString(k));
        }
        o.put("applyStatus", carStatus(c));
        o.put("approveNo", c.optString("id"));
        o.put("applyPersName", applicant == null ? "" : applicant.optString("name"));
        o.put("applicantAvatarUrl", applicant == null ? "" : applicant.optString("avatarUrl"));
        String n = note(st, c, pending, cancelled);
        o.put("auditNote", n);
        o.put("approverName", pending ? n : "");
        o.put("auditTime", auditTime(c, req));
        if (detail) {
            o.put("returnCar", c.optBoolean("returnCar"));
            o.put("isNeedDriver", c.optBoolean("isNeedDriver"));
            o.put("applyPersNo", applicant == null ? "" : applicant.optString("pin"));
            o.put("persDeptName", applicant == null ? "" : applicant.optString("deptName"));
            o.put("telephone", applicant == null ? "" : applicant.optString("mobile"));
            JSONObject manager = c.optJSONObject("busManagerItem");
            manager = manager == null ? new JSONObject() : new JSONObject(manager.toString());
            manager.put("confirmTime", minutes(manager.optString("confirmTime")));
            o.put("busManagerItem", manager);
            o.put("confirmTime", manager.optString("confirmTime"));
            o.put("returnCarTime", minutes(c.optString("returnCarTime")));
            o.put("approvePersons", steps(st, c, pending, cancelled));
            o.put("notifierPersons", notifiers(st, c));
            o.put("lastNode", lastNode(c, req));
        } else {
            o.put("returnCar", String.valueOf(c.optBoolean("returnCar")));
        }
        return o;
    }

    /** The car's status as shown: an approved car ("1"/"8") is handed over ("9") once its start has passed. */
    static String carStatus(JSONObject c) {
        String s = c.optString("applyStatus");
        return ("1".equals(s) || "8".equals(s)) && c.optString("startTime").compareTo(now()) <= 0 ? "9" : s;
    }

    /**
     * The approval steps as Approver items. A pending record shows its whole chain; a handled one ends
     * at the deciding step, and a withdrawn one then ends with the applicant's withdrawal ("3").
     */
    static JSONArray steps(Store st, JSONObject r, boolean pending, boolean cancelled) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray chain = r.optJSONArray("approvers");
        for (int i = 0; chain != null && i < chain.length(); i++) {
            JSONObject step = chain.getJSONObject(i);
            String result = step.optString("auditResult", "1");
            if (!pending && cancelled && "1".equals(result)) {
                break;
            }
            JSONObject p = person(st, step.optString("customerId"), i + 1);
            p.put("auditResult", result);
            p.put("auditTime", step.optString("auditTime"));
            p.put("remark", step.optString("remark"));
            p.put("applyRemark", step.optString("applyRemark"));
            out.put(p);
            if (!pending && !"0".equals(result)) {
                break;
            }
        }
        if (cancelled) {
            JSONObject p = person(st, r.optString("customerId"), out.length() + 1);
            p.put("auditResult", "3");
            p.put("auditTime", r.optString("cancelTime"));
            p.put("remark", r.optString("cancelRemark"));
            p.put("applyRemark", "");
            out.put(p);
        }
        return out;
    }

    /** The requester's own decision time when it is an approver of r, else the latest decision's. */
    static String auditTime(JSONObject r, Req req) {
        String latest = "";
        JSONArray chain = r.optJSONArray("approvers");
        for (int i = 0; chain != null && i < chain.length(); i++) {
            JSONObject step = chain.optJSONObject(i);
            if (!step.optString("auditTime").isEmpty() && req.user().optString("customerId").equals(step.optString("customerId"))) {
                return step.optString("auditTime");
            }
            latest = step.optString("auditTime").compareTo(latest) > 0 ? step.optString("auditTime") : latest;
        }
        return latest;
    }

    /** Pending: the current approver's name. Handled: who decided how, with the remark. */
    static String note(Store st, JSONObject r, boolean pending, boolean cancelled) throws Exception {
        if (pending) {
            JSONObject p = current(st, r);
            return p == null ? "" : p.optString("name");
        }
        if (cancelled) {
            String remark = r.optString("cancelRemark");
            return "本人已撤销" + (remark.isEmpty() ? "" : "：" + remark);
        }
        JSONArray chain = r.optJSONArray("approvers");
        JSONObject decider = null;
        for (int i = 0; chain != null && i < chain.length(); i++) {
            JSONObject step = chain.getJSONObject(i);
            if ("0".equals(step.optString("auditResult")) || "2".equals(step.optString("auditResult"))) {
                decider = step;
            }
            if ("2".equals(step.optString("auditResult"))) {
                break;
            }
        }
        if (decider == null) {
            return "";
        }
        String remark = decider.optString("remark");
        return name(st, decider.optString("customerId")) + ("2".equals(decider.optString("auditResult")) ? "已驳回" : "已同意")
                + (remark.isEmpty() ? "" : "：" + remark);
    }

    /** The account of the first step still pending; null when none is. */
    private static JSONObject current(Store st, JSONObject r) {
        JSONArray chain = r.optJSONArray("approvers");
        for (int i = 0; chain != null && i < chain.length(); i++) {
            if ("1".equals(chain.optJSONObject(i).optString("auditResult"))) {
                return st.accountById(chain.optJSONObject(i).optString("customerId"));
            }
        }
        return null;
    }

    /** True when the requester is the pending approver at the chain's last step. */
    private static boolean lastNode(JSONObject r, Req req) {
        JSONArray chain = r.optJSONArray("approvers");
        int n = chain == null ? 0 : chain.length();
        return n > 0 && "1".equals(chain.optJSONObject(n - 1).optString("auditResult"))
                && (n == 1 || !"1".equals(chain.optJSONObject(n - 2).optString("auditResult")))
                && req.user().optString("customerId").equals(chain.optJSONObject(n - 1).optString("customerId"));
    }

    private static JSONArray notifiers(Store st, JSONObject r) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray ids = r.optJSONArray("notifiers");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (st.accountById(ids.optString(i)) != null) {
                out.put(person(st, ids.optString(i), out.length() + 1));
            }
        }
        return out;
    }

    private static JSONObject person(Store st, String customerId, int sortNo) throws Exception {
        JSONObject a = st.accountById(customerId);
        return FormApplyHandler.person(a != null ? a : new JSONObject().put("customerId", customerId), sortNo);
    }

    private static String pinsOf(Store st, JSONArray items, boolean steps) {
        List<String> pins = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject a = st.accountById(steps ? items.optJSONObject(i).optString("customerId") : items.optString(i));
            if (a != null) {
                pins.add(a.optString("pin"));
            }
        }
        return String.join(",", pins);
    }

    private static void cancelled(JSONObject r, String remark) throws Exception {
        r.put("cancelTime", now());
        r.put("cancelRemark", remark.trim());
    }

    private static String todoCode(String kind) {
        switch (kind) {
            case "leave":
                return "AttLeave";
            case "overtime":
                return "AttOvertime";
            case "trip":
                return "AttTrip";
            case "out":
                return "AttOut";
            default:
                return "AttSign";
        }
    }

    /** The items newest first: by applyTime, later-filed first among equals. */
    private static List<JSONObject> newestFirst(JSONArray all) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = all.length() - 1; i >= 0; i--) {
            out.add(all.optJSONObject(i));
        }
        out.sort((a, b) -> b.optString("applyTime").compareTo(a.optString("applyTime")));
        return out;
    }

    private static boolean ofApp(JSONObject r, Req req) {
        return req.param("appId").isEmpty() || !r.has("appId") || req.param("appId").equals(r.optString("appId"));
    }

    private static String name(Store st, String customerId) {
        JSONObject a = st.accountById(customerId);
        return a == null ? "" : a.optString("name");
    }

    private static String cid(Req req) {
        String cid = req.param("customerId");
        return cid.isEmpty() ? req.user().optString("customerId") : cid;
    }

    /** "yyyy-MM-dd HH:mm" of a stored time, for the fields the screens show as sent. */
    private static String minutes(String time) {
        return time.length() > 16 ? time.substring(0, 16) : time;
    }

    private static String now() {
        return LocalDateTime.now().format(FormApplyHandler.FMT);
    }
}
