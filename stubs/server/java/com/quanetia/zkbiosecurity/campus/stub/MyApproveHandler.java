// Stand-in for the app's backend, area approving others' applications.
// Works on the records FormApplyHandler files (myapply.attTasks; formapply.meetingBookings, carApplies,
// roomApplies; reference data formapply.buses, drivers, dormRooms, roomStrucs) and on its own seed "approve":
// busManagers [customerId] (confirm car returns), visitorReservations {id, appId, visitorName, phone, photoUrl,
// visitDate, visitEndDate, visitorCount, visitReason, carPlate, visitEmpId, applyTime, auditStatus ("0" pending,
// "1" passed, "2" refused), approvers [{customerId, auditResult}]}.
// A decision fills the caller's step of approvers (auditResult "0"/"2", auditTime, remark), moves the to-do on
// to the next step's approver, and sets the record's status when refused or after the last step.
package com.quanetia.zkbiosecurity.campus.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

class MyApproveHandler {
    /** Path part, record kind, to-do businessCode, label of the attendance approvals. */
    private static final String[][] ATT = {{"Leave", "leave", "AttLeave", "请假"}, {"Overtime", "overtime", "AttOvertime", "加班"},
            {"Out", "out", "AttOut", "公出"}, {"Trip", "trip", "AttTrip", "出差"}, {"Sign", "sign", "AttSign", "补签"}};

    interface Row {
        JSONObject of(JSONObject record) throws Exception;
    }

    static void register(StubServer s) {
        final Store st = s.store();
        registerAtt(s, st);
        registerMeeting(s, st);
        registerVisitor(s, st);
        registerCar(s, st);
        registerRoom(s, st);
    }

    private static void registerAtt(StubServer s, Store st) {
        for (final String[] k : ATT) {
            s.on("POST", "/api/v1/att/getNoApproval" + k[0] + "Task", req -> attList(st, req, k[1], true));
            s.on("POST", "/api/v1/att/getApproval" + k[0] + "Task", req -> attList(st, req, k[1], false));
        }
        // The pending detail: taskId comes back empty when the caller has nothing to decide on it.
        s.on("POST", "/api/v1/att/getApprovalDetailInfo", req -> {
            JSONObject t = Store.find(st.list("myapply", "attTasks"), "taskId", req.param("taskId"));
            if (t == null) {
                return StubServer.fail("申请不存在");
            }
            JSONObject d = attDetail(st, t, cid(req));
            if (!awaits(t, "1".equals(t.optString("auditStatus")), cid(req))) {
                d.put("taskId", "");
            }
            return StubServer.ok(d);
        });
        s.on("POST", "/api/v1/att/auditTask", req -> {
            JSONObject t = Store.find(st.list("myapply", "attTasks"), "taskId", req.param("taskId"));
            String[] k = t == null ? null : attKind(t.optString("kind"));
            String result = req.param("result");
            if (!"true".equals(result) && !"false".equals(result)) {
                return StubServer.fail("请选择审批结果");
            }
            boolean approve = "true".equals(result);
            String error = k == null ? "申请不存在" : check(t, "1".equals(t.optString("auditStatus")), cid(req), approve, req.param("remark"));
            if (error != null) {
                return StubServer.fail(error);
            }
            String status = decide(st, t, cid(req), approve, req.param("remark"), k[2], t.optString("taskId"), k[3]);
            if (status != null) {
                t.put("auditStatus", status);
            }
            return StubServer.ok(null);
        });
    }

    private static JSONObject attList(Store st, Req req, String kind, boolean pending) throws Exception {
        String cid = cid(req);
        List<JSONObject> rows = new ArrayList<>();
        JSONArray tasks = st.list("myapply", "attTasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            if (kind.equals(t.optString("kind")) && (pending ? awaits(t, "1".equals(t.optString("auditStatus")), cid)
                    : stepOf(t, cid) != null)) {
                JSONObject row = attRow(st, t, cid);
                if (matches(req, row, "name", "pin", "remark", "shiftName", "signTime", "businessType")) {
                    rows.add(row);
                }
            }
        }
        return StubServer.ok(StubServer.page(sorted(rows, pending), req, "pageNo", "pageSize"));
    }

    private static JSONObject attRow(Store st, JSONObject t, String cid) throws Exception {
        boolean sign = "sign".equals(t.optString("kind"));
        JSONObject a = applicant(st, t);
        JSONObject r = new JSONObject();
        r.put("taskId", t.optString("taskId"));
        r.put("pin", a.optString("pin"));
        r.put("name", a.optString("name"));
        r.put("avatarUrl", a.optString("avatarUrl"));
        r.put("auditStatus", t.optString("auditStatus"));
        r.put("businessType", sign ? "补签" : t.optString("businessTypeName"));
        r.put("timeLong", sign ? "" : t.optString("timeLong") + "小时");
        r.put("shiftName", t.optString("shiftName"));
        r.put("applyTime", t.optString("applyTime"));
        r.put("auditNote", currentName(st, t, "1".equals(t.optString("auditStatus"))));
        r.put("startTime", sign ? t.optString("signTime") : t.optString("startTime"));
        r.put("endTime", sign ? t.optString("signTime") : t.optString("endTime"));
        r.put("remark", t.optString("remark"));
        r.put("auditTime", auditTime(t, cid));
        if (sign) {
            r.put("signTime", t.optString("signTime"));
            String month = t.optString("signTime").length() >= 7 ? t.optString("signTime").substring(0, 7) : "-";
            int n = 0;
            JSONArray all = st.list("myapply", "attTasks");
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                if ("sign".equals(o.optString("kind")) && t.optString("customerId").equals(o.optString("customerId"))
                        && o.optString("signTime").startsWith(month) && !"2".equals(o.optString("auditStatus"))
                        && !"3".equals(o.optString("auditStatus"))) {
                    n++;
                }
            }
            r.put("monthSignCount", String.valueOf(n));
        }
        return r;
    }

    private static JSONObject attDetail(Store st, JSONObject t, String cid) throws Exception {
        JSONObject d = attRow(st, t, cid);
        d.put("photoUrlList", t.optString("photoUrlList"));
        d.put("signCardValid", t.optString("signCardValid"));
        d.put("shiftCardValid", t.optString("shiftCardValid"));
        d.put("appAttWorkTimeItems", new JSONArray());
        d.put("approvePersons", approvePersons(st, t, "1".equals(t.optString("auditStatus"))));
        d.put("notifierPersons", notifierPersons(st, t));
        return d;
    }

    private static String[] attKind(String kind) {
        for (String[] k : ATT) {
            if (k[1].equals(kind)) {
                return k;
            }
        }
        return null;
    }

    private static void registerMeeting(StubServer s, Store st) {
        s.on("GET", "/api/v1/oa/getMeetingApproverList", req -> {
            JSONObject me = Store.find(st.accounts(), "pin", req.param("approverPin"));
            final String cid = me != null ? me.optString("customerId") : cid(req);
            return list(st.list("formapply", "meetingBookings"), req, "0".equals(req.param("state")), "0", "state", cid,
                    b -> meetingRow(st, b, cid), "pageNo", "subject", "meetingRoomName", "applyName", "content");
        });
        s.on("GET", "/api/v1/oa/meetingApprover", req -> {
            JSONObject b = Store.find(st.list("formapply", "meetingBookings"), "id", req.param("id"));
            String action = req.param("action");
            if (!"1".equals(action) && !"2".equals(action)) {
                return StubServer.fail("请选择审批结果");
            }
            String error = check(b, b != null && "0".equals(b.optString("state")), cid(req), "1".equals(action), req.param("remark"));
            if (error != null) {
                return StubServer.fail(error);
            }
            String status = decide(st, b, cid(req), "1".equals(action), req.param("remark"), "OaMeetingRoom", b.optString("id"), "会议室");
            if (status != null) {
                b.put("state", "0".equals(status) ? "1" : "2");
            }
            return StubServer.ok(null);
        });
    }

    private static JSONObject meetingRow(Store st, JSONObject b, String cid) throws Exception {
        JSONObject a = applicant(st, b);
        JSONObject r = new JSONObject();
        for (String key : new String[]{"id", "taskId", "subject", "content", "meetingRoomId", "meetingRoomName", "startTime",
                "endTime", "state", "isCheckIn", "isCheckOut", "signInTime", "latSignInTime", "signOffTime", "latSignOffTime",
                "remark", "remind"}) {
            r.put(key, b.optString(key));
        }
        r.put("applyName", a.optString("name"));
        r.put("applyPin", a.optString("pin"));
        r.put("applyAvatarUrl", a.optString("avatarUrl"));
        r.put("applyDate", b.optString("applyTime"));
        r.put("auditTime", auditTime(b, cid));
        r.put("auditNote", currentName(st, b, "0".equals(b.optString("state"))));
        JSONObject current = account(st, b, "0".equals(b.optString("state")));
        r.put("approverPin", current == null ? "" : current.optString("pin"));
        List<String> pins = new ArrayList<>();
        List<String> names = new ArrayList<>();
        JSONArray ids = b.optJSONArray("participants");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject p = st.accountById(ids.optString(i));
            if (p != null) {
                pins.add(p.optString("pin"));
                names.add(p.optString("name"));
            }
        }
        r.put("pins", String.join(",", pins));
        r.put("names", String.join("、", names));
        r.put("personCount", String.valueOf(names.size()));
        List<String> notifierPins = new ArrayList<>();
        JSONArray notifiers = notifierPersons(st, b);
        for (int i = 0; i < notifiers.length(); i++) {
            notifierPins.add(notifiers.getJSONObject(i).optString("pin"));
        }
        r.put("notifierPin", String.join(",", notifierPins));
        return r;
    }

    private static void registerVisitor(StubServer s, Store st) {
        s.on("POST", "/api/v1/vis/getNoAuditedReservation", req -> visitorList(st, req, true));
        s.on("POST", "/api/v1/vis/getAuditedReservation", req -> visitorList(st, req, false));
        // The id comes back empty when the caller has nothing to decide on the reservation.
        s.on("POST", "/api/v1/vis/getReservationInfo", req -> {
            JSONObject v = Store.find(st.list("approve", "visitorReservations"), "id", req.param("id"));
            if (v == null) {
                return StubServer.fail("预约不存在");
            }
            boolean open = "0".equals(v.optString("auditStatus"));
            JSONObject d = visitorRow(st, v);
            d.put("id", awaits(v, open, cid(req)) ? v.optString("id") : "");
            d.put("avatarUrl", v.optString("photoUrl"));
            d.put("approvePersons", approvePersons(st, v, open));
            return StubServer.ok(d);
        });
        s.on("POST", "/api/v1/vis/visitorReservationAudit", req -> visitorDecide(st, req, true));
        s.on("POST", "/api/v1/vis/visitorReservationRefuse", req -> visitorDecide(st, req, false));
    }

    private static JSONObject visitorList(Store st, Req req, boolean pending) throws Exception {
        JSONArray all = new JSONArray();
        JSONArray in = st.list("approve", "visitorReservations");
        for (int i = 0; i < in.length(); i++) {
            JSONObject v = in.getJSONObject(i);
            if (req.user().optString("appId").equals(v.optString("appId", req.user().optString("appId")))) {
                all.put(v);
            }
        }
        final String cid = cid(req);
        return list(all, req, pending, "0", "auditStatus", cid, v -> {
            JSONObject r = visitorRow(st, v);
            r.put("auditTime", auditTime(v, cid));
            return r;
        }, "page", "visitorName", "phone", "visitReason", "carPlate");
    }

    private static JSONObject visitorRow(Store st, JSONObject v) throws Exception {
        JSONObject r = new JSONObject();
        for (String key : new String[]{"id", "visitorName", "phone", "photoUrl", "visitDate", "visitEndDate", "visitorCount",
                "visitReason", "carPlate", "auditStatus", "isVisited", "applyTime"}) {
            r.put(key, v.optString(key));
        }
        r.put("cropUrl", v.optString("photoUrl"));
        r.put("confirmDate", v.optString("visitDate").length() >= 10 ? v.optString("visitDate").substring(0, 10) : "");
        JSONObject emp = st.accountById(v.optString("visitEmpId"));
        r.put("visitEmpPin", emp == null ? "" : emp.optString("pin"));
        r.put("visitEmpName", emp == null ? "" : emp.optString("name"));
        r.put("visitEmpPhone", emp == null ? "" : emp.optString("mobile"));
        return r;
    }

    private static JSONObject visitorDecide(Store st, Req req, boolean approve) throws Exception {
        JSONObject v = Store.find(st.list("approve", "visitorReservations"), "id", req.param("id"));
        String error = check(v, v != null && "0".equals(v.optString("auditStatus")), cid(req), approve, req.param("remark"));
        if (error != null) {
            return StubServer.fail(error);
        }
        String status = decide(st, v, cid(req), approve, req.param("remark"), "VisReservation", v.optString("id"), "访客预约");
        if (status != null) {
            v.put("auditStatus", "0".equals(status) ? "1" : "2");
        }
        return StubServer.ok(null);
    }

    private static void registerCar(StubServer s, Store st) {
        // Pending: applications at the caller's step, and for a car manager the returns awaiting confirmation.
        // Handled: the caller's decisions and confirmations.
        s.on("GET", "/api/v1/oa/getOaBusApproveList", req -> {
            final String cid = cid(req);
            boolean pending = "0".equals(req.param("status"));
            boolean manager = isBusManager(st, cid);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : ofApp(st.list("formapply", "carApplies"), req.param("appId"))) {
                JSONObject confirmer = c.optJSONObject("busManagerItem");
                boolean mine = pending ? awaits(c, "0".equals(c.optString("applyStatus")), cid)
                        || (manager && "7".equals(c.optString("applyStatus")))
                        : stepOf(c, cid) != null || (confirmer != null && cid.equals(confirmer.optString("customerId")));
                JSONObject row = mine ? carRow(st, c, cid) : null;
                if (row != null && matches(req, row, "typeName", "destination", "applyPersName", "reason", "busNumber")) {
                    rows.add(row);
                }
            }
            return StubServer.ok(StubServer.page(sorted(rows, pending), req, "pageNo", "pageSize"));
        });
        s.on("GET", "/api/v1/oa/getBusManager", req -> {
            JSONArray out = new JSONArray();
            JSONArray ids = st.list("approve", "busManagers");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject a = st.accountById(ids.optString(i));
                if (a != null) {
                    out.put(FormApplyHandler.person(a, i + 1));
                }
            }
            return StubServer.ok(out);
        });
        // The last step books the car (and driver); a car or driver already out at that time is refused.
        s.on("POST", "/api/v1/oa/approveAddBus", req -> {
            JSONObject c = Store.find(st.list("formapply", "carApplies"), "id", req.param("applyId"));
            String cid = cid(req);
            boolean approve = "1".equals(req.param("applyStatus"));
            if (!approve && !"2".equals(req.param("applyStatus"))) {
                return StubServer.fail("请选择审批结果");
            }
            String error = check(c, c != null && "0".equals(c.optString("applyStatus")), cid, approve, req.param("applyRemark"));
            if (error != null) {
                return StubServer.fail(error);
            }
            boolean last = lastStep(c);
            JSONObject bus = null;
            JSONObject driver = null;
            if (approve && last) {
                bus = Store.find(new JSONArray(ofApp(st.list("formapply", "buses"), c.optString("appId"))), "id", req.param("busId"));
                if (bus == null) {
                    return StubServer.fail("请选择车辆");
                }
                if (c.optBoolean("isNeedDriver")) {
                    driver = Store.find(new JSONArray(ofApp(st.list("formapply", "drivers"), c.optString("appId"))), "id", req.param("driverId"));
                    if (driver == null) {
                        return StubServer.fail("请选择司机");
                    }
                }
                for (JSONObject o : ofApp(st.list("formapply", "carApplies"), "")) {
                    if (o != c && carOut(o) && c.optString("startTime").compareTo(o.optString("endTime")) < 0
                            && o.optString("startTime").compareTo(c.optString("endTime")) < 0) {
                        String span = o.optString("startTime").substring(0, 16) + "至" + o.optString("endTime").substring(0, 16);
                        if (bus.optString("id").equals(o.optString("busId"))) {
                            return StubServer.fail(bus.optString("busNumber") + "在" + span + "已被派出");
                        }
                        if (driver != null && driver.optString("id").equals(o.optString("driverId"))) {
                            return StubServer.fail(driver.optString("name") + "在" + span + "已有出车任务");
                        }
                    }
                }
            }
            String status = decide(st, c, cid, approve, req.param("applyRemark"), "OaApplyCar", c.optString("id"), "用车");
            if ("2".equals(status)) {
                c.put("applyStatus", "2");
                c.put("auditStatus", "2");
            } else if ("0".equals(status)) {
                c.put("applyStatus", "1");
                c.put("auditStatus", "0");
                c.put("busId", bus.optString("id"));
                c.put("busNumber", bus.optString("busNumber"));
                if (driver != null) {
                    c.put("driverId", driver.optString("id"));
                    c.put("driverName", driver.optString("name"));
                    c.put("driverTelephone", driver.optString("telephone"));
                }
            }
            return StubServer.ok(null);
        });
        s.on("GET", "/api/v1/oa/confirmReturn", req -> {
            JSONObject c = Store.find(st.list("formapply", "carApplies"), "id", req.param("applyId"));
            String cid = cid(req);
            String kilo = req.param("kilo").trim();
            if (c == null) {
                return StubServer.fail("申请不存在");
            }
            if (!isBusManager(st, cid)) {
                return StubServer.fail("您不是车辆管理员");
            }
            if (!"7".equals(c.optString("applyStatus"))) {
                return StubServer.fail("该车辆未在待确认还车状态");
            }
            if (!kilo.matches("\\d+(\\.\\d+)?")) {
                return StubServer.fail("请输入正确的里程数");
            }
            JSONObject me = st.accountById(cid);
            JSONObject item = new JSONObject();
            item.put("customerId", cid);
            item.put("name", me.optString("name"));
            item.put("avatarUrl", me.optString("avatarUrl"));
            item.put("confirmTime", now());
            c.put("busManagerItem", item);
            c.put("returnKilo", kilo);
            c.put("applyStatus", "6");
            return StubServer.ok(null);
        });
        // The cars of a type, each with the times it is out ("yyyy-MM-dd HH:mm").
        s.on("POST", "/api/v1/oa/getOaBusList", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject b : ofApp(st.list("formapply", "buses"), req.param("appId"))) {
                if (!req.param("typeId").isEmpty() && !req.param("typeId").equals(b.optString("typeId"))) {
                    continue;
                }
                JSONObject type = Store.find(st.list("formapply", "busTypes"), "id", b.optString("typeId"));
                JSONObject r = new JSONObject(b.toString());
                r.remove("appId");
                r.put("typeName", type == null ? "" : type.optString("typeName"));
                JSONArray times = new JSONArray();
                for (JSONObject o : ofApp(st.list("formapply", "carApplies"), "")) {
                    if (carOut(o) && b.optString("id").equals(o.optString("busId"))) {
                        JSONObject t = new JSONObject();
                        t.put("startDate", o.optString("startTime").substring(0, 16));
                        t.put("endDate", o.optString("endTime").substring(0, 16));
                        times.put(t);
                    }
                }
                r.put("timeList", times);
                out.put(r);
            }
            return StubServer.ok(StubServer.page(out, req, "pageNo", "pageSize"));
        });
    }

    /** A car handed out and not yet back: approved, or reported not returned. */
    private static boolean carOut(JSONObject c) {
        return "1".equals(c.optString("applyStatus")) || "4".equals(c.optString("applyStatus"));
    }

    private static boolean isBusManager(Store st, String cid) {
        JSONArray ids = st.list("approve", "busManagers");
        for (int i = 0; i < ids.length(); i++) {
            if (cid.equals(ids.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject carRow(Store st, JSONObject c, String cid) throws Exception {
        JSONObject a = applicant(st, c);
        boolean open = "0".equals(c.optString("applyStatus"));
        JSONObject r = new JSONObject();
        for (String key : new String[]{"id", "taskId", "typeId", "typeName", "destination", "address", "startTime", "endTime",
                "applyTime", "auditStatus", "applyStatus", "reason", "busId", "busNumber", "driverId", "driverName",
                "driverTelephone", "returnKilo", "returnCarTime", "returnPersonName"}) {
            r.put(key, c.optString(key));
        }
        r.put("applyPersName", a.optString("name"));
        r.put("applyPersNo", a.optString("pin"));
        r.put("applicantAvatarUrl", a.optString("avatarUrl"));
        r.put("persDeptName", a.optString("deptName"));
        r.put("telephone", a.optString("mobile"));
        JSONObject confirmer = c.optJSONObject("busManagerItem");
        String time = auditTime(c, cid);
        r.put("auditTime", time.isEmpty() && confirmer != null ? confirmer.optString("confirmTime") : time);
        r.put("returnCar", String.valueOf(c.optBoolean("returnCar")));
        r.put("approveNo", c.optString("id"));
        r.put("approverName", currentName(st, c, open));
        r.put("auditNote", currentName(st, c, open));
        return r;
    }

    private static void registerRoom(StubServer s, Store st) {
        s.on("GET", "/api/v1/oa/getRoomApproval", req -> {
            final String cid = cid(req);
            JSONArray all = new JSONArray(ofApp(st.list("formapply", "roomApplies"), req.param("appId")));
            return list(all, req, "0".equals(req.param("applyStatus")), "1", "applyStatus", cid, r -> roomRow(st, r, cid),
                    "pageNo", "applicantName", "roomTypeName", "applyReason", "remark");
        });
        // The last step houses every person: the room must exist, suit the person's gender and have a free bed.
        s.on("POST", "/api/v1/oa/approveRoom", req -> {
            JSONObject r = Store.find(st.list("formapply", "roomApplies"), "id", req.param("applyId"));
            String cid = cid(req);
            boolean approve = "1".equals(req.param("status"));
            if (!approve && !"2".equals(req.param("status"))) {
                return StubServer.fail("请选择审批结果");
            }
            String error = check(r, r != null && "1".equals(r.optString("applyStatus")), cid, approve, req.param("applyRemark"));
            if (error != null) {
                return StubServer.fail(error);
            }
            JSONArray persons = r.getJSONArray("checkInPersons");
            JSONObject[] rooms = new JSONObject[persons.length()];
            if (approve && lastStep(r)) {
                JSONArray items = req.body.optJSONArray("assignmentItemList");
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    for (int j = 0; j < persons.length(); j++) {
                        if (item.optString("personPin").equals(persons.getJSONObject(j).optString("pin"))) {
                            rooms[j] = Store.find(new JSONArray(ofApp(st.list("formapply", "dormRooms"), r.optString("appId"))), "roomCode",
                                    item.optString("roomCode"));
                        }
                    }
                }
                for (int j = 0; j < persons.length(); j++) {
                    JSONObject p = persons.getJSONObject(j);
                    if (rooms[j] == null) {
                        return StubServer.fail("请为" + p.optString("name") + "分配房间");
                    }
                    if (!rooms[j].optString("roomGender").equals("F".equals(p.optString("gender")) ? "0" : "1")) {
                        return StubServer.fail(rooms[j].optString("roomName") + "不能入住" + p.optString("name"));
                    }
                    int taken = occupants(st, rooms[j].optString("roomCode"));
                    for (int k = 0; k < persons.length(); k++) {
                        if (rooms[k] == rooms[j]) {
                            taken++;
                        }
                    }
                    if (taken > rooms[j].optInt("capacity", 0)) {
                        return StubServer.fail(rooms[j].optString("roomName") + "床位不足");
                    }
                }
            }
            String status = decide(st, r, cid, approve, req.param("applyRemark"), "OaDorm", r.optString("id"), "宿舍");
            if ("2".equals(status)) {
                r.put("applyStatus", "2");
                r.put("auditStatus", "2");
            } else if ("0".equals(status)) {
                for (int j = 0; j < persons.length(); j++) {
                    persons.getJSONObject(j).put("roomCode", rooms[j].optString("roomCode"));
                    persons.getJSONObject(j).put("roomName", rooms[j].optString("roomName"));
                    persons.getJSONObject(j).put("checkin", true);
                }
                r.put("applyStatus", "5");
                r.put("auditStatus", "0");
            }
            return StubServer.ok(null);
        });
        // One person leaves a room; the application is all checked out when nobody is left.
        s.on("POST", "/api/v1/oa/checkout", req -> {
            JSONArray applies = st.list("formapply", "roomApplies");
            for (int i = 0; i < applies.length(); i++) {
                JSONObject r = applies.getJSONObject(i);
                JSONArray persons = r.optJSONArray("checkInPersons");
                for (int j = 0; persons != null && j < persons.length(); j++) {
                    JSONObject p = persons.getJSONObject(j);
                    if (p.optBoolean("checkin") && req.param("pin").equals(p.optString("pin"))
                            && req.param("roomCode").equals(p.optString("roomCode"))) {
                        if (stepOf(r, cid(req)) == null) {
                            return StubServer.fail("您无权办理该退房");
                        }
                        p.put("checkin", false);
                        boolean anyone = false;
                        for (int k = 0; k < persons.length(); k++) {
                            anyone |= persons.getJSONObject(k).optBoolean("checkin");
                        }
                        r.put("allCheckout", !anyone);
                        return StubServer.ok(null);
                    }
                }
            }
            return StubServer.fail("该人员未入住此房间");
        });
        s.on("GET", "/api/v1/oa/getRoomStruc", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject o : ofApp(st.list("formapply", "roomStrucs"), req.param("appId"))) {
                JSONObject r = new JSONObject(o.toString());
                r.remove("appId");
                out.put(r);
            }
            return StubServer.ok(req.param("pageSize").isEmpty() ? out : StubServer.page(out, req, "pageNo", "pageSize"));
        });
        // Rooms by building, type codes (sent as roomSpecCode), gender ("2" any) and name, with beds "taken/capacity".
        s.on("GET", "/api/v1/oa/getAllRoom", req -> {
            String specs = "," + req.param("roomSpecCode") + ",";
            String gender = req.param("inRoomGender");
            String filter = req.param("filter").trim();
            JSONArray out = new JSONArray();
            for (JSONObject o : ofApp(st.list("formapply", "dormRooms"), req.param("appId"))) {
                if ((!req.param("roomStrucCode").isEmpty() && !req.param("roomStrucCode").equals(o.optString("roomStrucCode")))
                        || (!",,".equals(specs) && !specs.contains("," + o.optString("roomSpecCode") + ","))
                        || (("0".equals(gender) || "1".equals(gender)) && !gender.equals(o.optString("roomGender")))
                        || !(o.optString("roomName") + " " + o.optString("roomCode")).contains(filter)) {
                    continue;
                }
                JSONObject type = Store.find(st.list("formapply", "roomTypes"), "typeCode", o.optString("roomSpecCode"));
                JSONObject struc = Store.find(st.list("formapply", "roomStrucs"), "strucCode", o.optString("roomStrucCode"));
                JSONObject r = new JSONObject(o.toString());
                r.remove("appId");
                r.remove("capacity");
                r.put("roomStatus", occupants(st, o.optString("roomCode")) + "/" + o.optInt("capacity", 0));
                r.put("roomSpecName", type == null ? "" : type.optString("typeName"));
                r.put("roomTypeCode", o.optString("roomSpecCode"));
                r.put("roomTypeName", type == null ? "" : type.optString("typeName"));
                r.put("roomStrucName", struc == null ? "" : struc.optString("strucName"));
                out.put(r);
            }
            return StubServer.ok(StubServer.page(out, req, "pageNo", "pageSize"));
        });
    }

    /** Persons checked in to a room now, over all applications. */
    private static int occupants(Store st, String roomCode) {
        int n = 0;
        JSONArray applies = st.list("formapply", "roomApplies");
        for (int i = 0; i < applies.length(); i++) {
            JSONArray persons = applies.optJSONObject(i).optJSONArray("checkInPersons");
            for (int j = 0; persons != null && j < persons.length(); j++) {
                JSONObject p = persons.optJSONObject(j);
                if (p.optBoolean("checkin") && roomCode.equals(p.optString("roomCode"))) {
                    n++;
                }
            }
        }
        return n;
    }

    private static JSONObject roomRow(Store st, JSONObject r, String cid) throws Exception {
        JSONObject a = applicant(st, r);
        boolean open = "1".equals(r.optString("applyStatus"));
        JSONObject o = new JSONObject();
        for (String key : new String[]{"id", "taskId", "checkInTime", "checkOutTime", "roomTypeCode", "roomTypeName",
                "applyStatus", "auditStatus", "remark", "applyReason"}) {
            o.put(key, r.optString(key));
        }
        o.put("allCheckout", String.valueOf(r.optBoolean("allCheckout")));
        o.put("createTime", r.optString("applyTime"));
        o.put("applicantName", a.optString("name"));
        o.put("applicantPin", a.optString("pin"));
        o.put("applicantAvatarUrl", a.optString("avatarUrl"));
        o.put("applyNo", r.optString("id"));
        o.put("approveNo", r.optString("id"));
        JSONObject current = account(st, r, open);
        o.put("approverName", current == null ? "" : current.optString("name"));
        o.put("approverPin", current == null ? "" : current.optString("pin"));
        o.put("auditNote", current == null ? "" : current.optString("name"));
        o.put("auditTime", auditTime(r, cid));
        return o;
    }

    // ---- shared by all kinds ----

    /**
     * One page of the records awaiting the caller (pending: the record's statusKey equals openStatus and
     * the current step is the caller's) or decided by the caller, as rows matched against filter.
     */
    private static JSONObject list(JSONArray records, Req req, boolean pending, String openStatus, String statusKey,
                                   String cid, Row row, String pageKey, String... filterKeys) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject rec = records.getJSONObject(i);
            if (pending ? awaits(rec, openStatus.equals(rec.optString(statusKey)), cid) : stepOf(rec, cid) != null) {
                JSONObject r = row.of(rec);
                if (matches(req, r, filterKeys)) {
                    rows.add(r);
                }
            }
        }
        return StubServer.ok(StubServer.page(sorted(rows, pending), req, pageKey, "pageSize"));
    }

    /** Pending rows newest application first, handled rows latest decision first. */
    private static JSONArray sorted(List<JSONObject> rows, boolean pending) {
        final String key = pending ? "applyTime" : "auditTime";
        rows.sort((a, b) -> b.optString(key).compareTo(a.optString(key)));
        return new JSONArray(rows);
    }

    private static boolean matches(Req req, JSONObject row, String... keys) {
        String filter = req.param("filter").trim();
        StringBuilder text = new StringBuilder();
        for (String k : keys) {
            text.append(row.optString(k)).append(' ');
        }
        return filter.isEmpty() || text.toString().contains(filter);
    }

    /** Why the caller may not take this decision, or null when it may. */
    private static String check(JSONObject rec, boolean open, String cid, boolean approve, String remark) {
        if (rec == null) {
            return "申请不存在";
        }
        if (!open) {
            return "该申请已处理";
        }
        if (!awaits(rec, true, cid)) {
            return "您不是当前审批人";
        }
        if (!approve && remark.trim().isEmpty()) {
            return "驳回时请填写审批意见";
        }
        return null;
    }

    /**
     * Records the caller's decision on the current step and hands the to-do on; when the chain ends the
     * applicant is notified. Returns the record's new audit result: "2" refused, "0" passed the last
     * step, null when it moved on to the next approver.
     */
    private static String decide(Store st, JSONObject rec, String cid, boolean approve, String remark, String code,
                                 String businessId, String label) throws Exception {
        JSONArray steps = rec.getJSONArray("approvers");
        int i = currentStep(rec);
        JSONObject step = steps.getJSONObject(i);
        step.put("auditResult", approve ? "0" : "2");
        step.put("auditTime", now());
        step.put("remark", remark.trim());
        JSONObject old = null;
        JSONArray msgs = st.list("start", "messages");
        for (int m = 0; m < msgs.length(); m++) {
            JSONObject o = msgs.optJSONObject(m);
            if (o != null && "todoMsg".equals(o.optString("category")) && code.equals(o.optString("businessCode"))
                    && businessId.equals(o.optString("businessId")) && cid.equals(o.optString("receiverId"))) {
                old = o;
            }
        }
        LoginMessageHandler.removeTodos(st, code, businessId, cid);
        JSONObject a = applicant(st, rec);
        if (!approve || i + 1 >= steps.length()) {
            // A visitor's reservation has no applicant account to tell.
            if (rec.has("customerId")) {
                String result = approve ? "已通过" : "已驳回";
                JSONObject n = LoginMessageHandler.addMessage(st, "notifyMsg", rec.optString("customerId"), businessId,
                        code, label + "审批结果", "您的" + label + "申请" + result);
                n.put("personInfo", a.optString("name") + "(" + a.optString("pin") + ")");
                n.put("photoPath", a.optString("avatarUrl"));
                n.put("notifyContent1", "申请时间：" + rec.optString("applyTime").substring(0, 16));
                n.put("notifyContent2", "审批结果：" + result);
            }
            return approve ? "0" : "2";
        }
        JSONObject m = LoginMessageHandler.addMessage(st, "todoMsg", steps.getJSONObject(i + 1).optString("customerId"),
                businessId, code, old != null ? old.optString("title") : label + "审批",
                old != null ? old.optString("content") : a.optString("name") + "的" + label + "申请待您审批");
        m.put("personInfo", a.optString("name") + "(" + a.optString("pin") + ")");
        m.put("photoPath", a.optString("avatarUrl"));
        for (String key : new String[]{"todoContent1", "todoContent2"}) {
            m.put(key, old != null ? old.optString(key) : "");
        }
        return null;
    }

    /** Index of the first step still to decide, or -1. */
    private static int currentStep(JSONObject rec) {
        JSONArray steps = rec.optJSONArray("approvers");
        for (int i = 0; steps != null && i < steps.length(); i++) {
            if ("1".equals(steps.optJSONObject(i).optString("auditResult"))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean lastStep(JSONObject rec) {
        return currentStep(rec) == rec.optJSONArray("approvers").length() - 1;
    }

    /** Whether the open record's current step is the caller's. */
    private static boolean awaits(JSONObject rec, boolean open, String cid) {
        int i = currentStep(rec);
        return open && i >= 0 && cid.equals(rec.optJSONArray("approvers").optJSONObject(i).optString("customerId"));
    }

    /** The caller's decided step (the latest when there are several), or null. */
    private static JSONObject stepOf(JSONObject rec, String cid) {
        JSONObject found = null;
        JSONArray steps = rec.optJSONArray("approvers");
        for (int i = 0; steps != null && i < steps.length(); i++) {
            JSONObject s = steps.optJSONObject(i);
            String result = s.optString("auditResult");
            if (cid.equals(s.optString("customerId")) && ("0".equals(result) || "2".equals(result))) {
                found = s;
            }
        }
        return found;
    }

    private static String auditTime(JSONObject rec, String cid) {
        JSONObject s = stepOf(rec, cid);
        return s == null ? "" : s.optString("auditTime");
    }

    /** The account of the open record's current approver, or null. */
    private static JSONObject account(Store st, JSONObject rec, boolean open) {
        int i = currentStep(rec);
        return open && i >= 0 ? st.accountById(rec.optJSONArray("approvers").optJSONObject(i).optString("customerId")) : null;
    }

    private static String currentName(Store st, JSONObject rec, boolean open) {
        JSONObject a = account(st, rec, open);
        return a == null ? "" : a.optString("name");
    }

    /** The approval steps as ApproverData; steps left undecided on a closed record show no result. */
    private static JSONArray approvePersons(Store st, JSONObject rec, boolean open) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray steps = rec.optJSONArray("approvers");
        for (int i = 0; steps != null && i < steps.length(); i++) {
            JSONObject s = steps.getJSONObject(i);
            JSONObject a = st.accountById(s.optString("customerId"));
            if (a == null) {
                continue;
            }
            JSONObject p = FormApplyHandler.person(a, i + 1);
            String result = s.optString("auditResult");
            p.put("auditResult", "1".equals(result) && !open ? "" : result);
            p.put("auditTime", s.optString("auditTime"));
            p.put("remark", s.optString("remark"));
            p.put("applyRemark", "");
            out.put(p);
        }
        return out;
    }

    private static JSONArray notifierPersons(Store st, JSONObject rec) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray ids = rec.optJSONArray("notifiers");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject a = st.accountById(ids.optString(i));
            if (a != null) {
                out.put(FormApplyHandler.person(a, out.length() + 1));
            }
        }
        return out;
    }

    private static JSONObject applicant(Store st, JSONObject rec) {
        JSONObject a = st.accountById(rec.optString("customerId"));
        return a != null ? a : new JSONObject();
    }

    /** The records of appId (all when ""; a record without appId belongs to every app). */
    private static List<JSONObject> ofApp(JSONArray all, String appId) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            if (appId.isEmpty() || !o.has("appId") || appId.equals(o.optString("appId"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static String cid(Req req) {
        String cid = req.param("customerId");
        return cid.isEmpty() ? req.user().optString("customerId") : cid;
    }

    private static String now() {
        return LocalDateTime.now().format(FormApplyHandler.FMT);
    }
}
