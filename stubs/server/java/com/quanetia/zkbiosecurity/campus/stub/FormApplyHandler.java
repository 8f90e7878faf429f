// Stand-in for the app's backend, area forms to apply for leave, overtime, trips, rooms, cars, buses, meetings.
// Seed "formapply": workTime.periods [{start,end} "HH:mm"], leaveTypes / overtimeTypes [{code,value}],
// leaveAllowances [{customerId,businessType,total (hours a year)}], defaultNotifiers [{customerId,kind,notifierIds}],
// meetingRooms, roomStrucs, roomTypes [{typeCode,typeName}], dormRooms [{roomCode,roomName,roomStrucCode,
// roomSpecCode (= a roomTypes typeCode),roomGender,capacity}], busTypes, buses [{id,busNumber,typeId}], drivers,
// shuttleBus {limitTime,remark,bookDays}, shuttleRuns [{regularBusCode,startAddress,endAddress,departTime,seating}].
// Approvers come from the applicant account's approverIds. Times are stored "yyyy-MM-dd HH:mm:ss"; every record
// has applyTime (created), customerId (applicant), notifiers [customerId], approvers [{customerId, auditResult
// ("1" pending, "0" passed, "2" refused), auditTime, remark}] (shuttle bookings have no approval).
// Each filed application but a shuttle booking adds a todoMsg for its first approver (businessId: att taskId,
// else the record's id).
// myapply.attTasks += {taskId, kind leave|overtime|trip|out, customerId, auditStatus "1", applyTime, businessType,
//   businessTypeName, startTime, endTime, timeLong (hours), remark, photoUrlList (leave: comma-joined), notifiers, approvers}
// formapply.meetingBookings {id, taskId, appId, customerId, applyPin, meetingRoomId, meetingRoomName, subject, content,
//   remark, startTime, endTime, state "0" (MEETING codes), isCheckIn, isCheckOut, signInTime, latSignInTime,
//   signOffTime, latSignOffTime, remind, participants [customerId], notifiers, approvers, applyTime}
// formapply.roomApplies {id, taskId, appId, customerId, checkInTime, checkOutTime, roomTypeCode, roomTypeName,
//   applyReason, remark, checkInPersons [{customerId,pin,name,gender,roomCode "",roomName "",checkin false}],
//   applyStatus "1" (ROOM codes), auditStatus "1", allCheckout false, notifiers, approvers, applyTime}
// formapply.carApplies {id, taskId, appId, customerId, startTime, endTime, destination, address, typeId, typeName,
//   reason, isNeedDriver, driverName, driverTelephone, driverId, busId, busNumber, applyStatus "0" (car codes),
//   auditStatus "1", returnCar false, returnKilo, returnCarTime, returnPersonName, notifiers, approvers, applyTime}
// formapply.busBookings {id, appId, customerId, regularBusCode, startAddress, endAddress, reservationTime
//   "yyyy-MM-dd", departTime "HH:mm:ss", status "0" ("1" cancelled), applyTime}
package com.quanetia.zkbiosecurity.campus.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class FormApplyHandler {
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] ATT_KINDS = {"leave", "overtime", "trip", "out"};

    static void register(StubServer s) {
        final Store st = s.store();

        // E1: today's work span from the seeded work periods.
        s.on("POST", "/api/v1/att/getTodayWorkTime", req -> {
            JSONArray p = st.section("formapply").optJSONObject("workTime").optJSONArray("periods");
            String day = LocalDate.now().toString();
            String start = day + " " + p.getJSONObject(0).optString("start") + ":00";
            String end = day + " " + p.getJSONObject(p.length() - 1).optString("end") + ":00";
            JSONObject d = new JSONObject();
            d.put("startWorkTime", start);
            d.put("endWorkTime", end);
            d.put("timeLong", hours(workMinutes(st, start, end)));
            d.put("startWorkStatus", "");
            d.put("endWorkStatus", "");
            return StubServer.ok(d);
        });

        // E2: working hours between two times.
        s.on("POST", "/api/v1/att/calcApplyTimeLong", req -> {
            String start = parse(req.param("startTime"));
            String end = parse(req.param("endTime"));
            if (start == null || end == null) {
                return StubServer.fail("时间格式不正确");
            }
            JSONObject d = new JSONObject();
            d.put("timeLong", hours(workMinutes(st, start, end)));
            return StubServer.ok(d);
        });

        s.on("POST", "/api/v1/att/getLeaveTypeList", req -> StubServer.ok(types(st, "leaveTypes", req.param("appId"))));
        s.on("POST", "/api/v1/att/getOvertimeList", req -> StubServer.ok(types(st, "overtimeTypes", req.param("appId"))));

        // E4: balance of one leave type: allowance less the year's approved and pending leaves (to endDate if sent).
        s.on("POST", "/api/v1/att/getLeaveLaveHoliday", req -> {
            String cid = cid(req);
            String type = req.param("businessType");
            String endDate = req.param("endDate").trim();
            String limit = endDate.isEmpty() ? "" : StubServer.time(endDate, true);
            if (!endDate.isEmpty() && parse(limit) == null) {
                return StubServer.fail("日期格式不正确");
            }
            String year = limit.isEmpty() ? String.valueOf(LocalDate.now().getYear()) : limit.substring(0, 4);
            JSONObject allowance = allowance(st, cid, type);
            double total = allowance == null ? 0 : allowance.optDouble("total", 0);
            double[] use = leaveUse(st, cid, type, year, limit);
            JSONObject d = new JSONObject();
            d.put("isLaveHoliday", allowance != null);
            d.put("total", num(total));
            d.put("approvedDay", num(use[0]));
            d.put("useDay", num(use[2]));
            d.put("lessDay", num(allowance == null ? 0 : total - use[0] - use[1]));
            return StubServer.ok(d);
        });

        // E5: the leave types the customer has an allowance for.
        s.on("POST", "/api/v1/att/getLaveHolidayTypeList", req -> {
            String cid = cid(req);
            JSONArray out = new JSONArray();
            JSONArray all = types(st, "leaveTypes", "");
            for (int i = 0; i < all.length(); i++) {
                if (allowance(st, cid, all.getJSONObject(i).optString("code")) != null) {
                    out.put(all.getJSONObject(i));
                }
            }
            return StubServer.ok(out);
        });

        String[][] chains = {{"Leave", "leave"}, {"Overtime", "overtime"}, {"Trip", "trip"}, {"Out", "out"}};
        for (final String[] c : chains) {
            s.on("POST", "/api/v1/att/get" + c[0] + "Approve", req -> StubServer.ok(approvers(st, cid(req))));
            s.on("POST", "/api/v1/att/get" + c[0] + "Notifier", req -> StubServer.ok(notifiers(st, cid(req), c[1])));
        }

        // E8: keeps the photo and answers its address.
        s.on("POST", "/api/v1/att/photpUpload", req -> {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(req.param("base64Image"));
            } catch (IllegalArgumentException e) {
                return StubServer.fail("图片格式不正确");
            }
            if (bytes.length == 0) {
                return StubServer.fail("图片为空");
            }
            JSONObject d = new JSONObject();
            d.put("photoUrl", s.baseUrl() + st.putPhoto(bytes));
            return StubServer.ok(d);
        });

        // E9, E13, E16, E19: attendance applications.
        s.on("POST", "/api/v1/att/saveAppLeave", req -> saveAtt(st, req, "leave"));
        s.on("POST", "/api/v1/att/saveOvertime", req -> saveAtt(st, req, "overtime"));
        s.on("POST", "/api/v1/att/saveAppTrip", req -> saveAtt(st, req, "trip"));
        s.on("POST", "/api/v1/att/saveAppOut", req -> saveAtt(st, req, "out"));

        s.on("GET", "/api/v1/oa/getMeetingFlowApprover", req -> StubServer.ok(approvers(st, cid(req))));
        s.on("GET", "/api/v1/oa/getRoomFlowApprover", req -> StubServer.ok(approvers(st, cid(req))));
        s.on("GET", "/api/v1/oa/getBusFlowApprover", req -> StubServer.ok(approvers(st, cid(req))));

        // E21: the app's meeting rooms, each with its booked slots on the day.
        s.on("POST", "/api/v1/oa/getMeetingRoomList", req -> {
            String dayStart = StubServer.time(req.param("startTime"), false);
            if (parse(dayStart) == null) {
                dayStart = LocalDate.now() + " 00:00:00";
            }
            String day = dayStart.substring(0, 10);
            String dayEnd = day + " 23:59:59";
            JSONArray rooms = ofApp(st.list("formapply", "meetingRooms"), req.param("appId"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject room = new JSONObject(rooms.getJSONObject(i).toString());
                room.remove("appId");
                List<String> slots = new ArrayList<>();
                for (JSONObject b : activeMeetings(st, room.optString("id"))) {
                    String bs = b.optString("startTime");
                    String be = b.optString("endTime");
                    if (bs.compareTo(dayEnd) <= 0 && be.compareTo(dayStart) > 0) {
                        slots.add((bs.startsWith(day) ? bs.substring(11, 16) : "00:00") + "-"
                                + (be.startsWith(day) ? be.substring(11, 16) : "24:00"));
                    }
                }
                slots.sort(null);
                room.put("timeSlot", String.join(",", slots));
                out.put(room);
            }
            return StubServer.ok(StubServer.page(out, req, "pageNo", "pageSize"));
        });

        // E23: a meeting-room booking; refused when the room is taken or too small.
        s.on("POST", "/api/v1/oa/meetingReservation", req -> {
            JSONObject applicant = Store.find(st.accounts(), "pin", req.param("applyPin"));
            if (applicant == null) {
                applicant = req.user();
            }
            String appId = req.param("appId");
            JSONObject room = Store.find(ofApp(st.list("formapply", "meetingRooms"), appId), "id", req.param("meetingRoomId"));
            if (room == null) {
                return StubServer.fail("请选择会议室");
            }
            String start = parse(req.param("startTime"));
            String end = parse(req.param("endTime"));
            if (start == null || end == null || end.compareTo(start) <= 0) {
                return StubServer.fail("结束时间必须晚于开始时间");
            }
            if (req.param("subject").trim().isEmpty()) {
                return StubServer.fail("请输入会议名称");
            }
            JSONArray participants = idsOfPins(st, req.param("pins"));
            if (participants.length() == 0) {
                return StubServer.fail("请选择参会人员");
            }
            if (participants.length() > room.optInt("capacity", Integer.MAX_VALUE)) {
                return StubServer.fail("参会人数超过会议室容量（" + room.optString("capacity") + "人）");
            }
            for (JSONObject b : activeMeetings(st, room.optString("id"))) {
                if (start.compareTo(b.optString("endTime")) < 0 && b.optString("startTime").compareTo(end) < 0) {
                    return StubServer.fail("该会议室在" + b.optString("startTime").substring(0, 16) + "至"
                            + b.optString("endTime").substring(0, 16) + "已被预约");
                }
            }
            JSONArray chain = chain(st, applicant.optString("customerId"));
            if (chain.length() == 0) {
                return StubServer.fail("未设置审批流程");
            }
            JSONObject r = record(st, applicant.optString("customerId"), chain, idsOfPins(st, req.param("notifierPin")));
            r.put("appId", appId);
            r.put("applyPin", applicant.optString("pin"));
            r.put("meetingRoomId", room.optString("id"));
            r.put("meetingRoomName", room.optString("roomName"));
            r.put("subject", req.param("subject").trim());
            r.put("content", req.param("content"));
            r.put("remark", req.param("remark"));
            r.put("startTime", start);
            r.put("endTime", end);
            r.put("state", "0");
            r.put("isCheckIn", "true".equals(req.param("isCheckIn")));
            r.put("isCheckOut", "true".equals(req.param("isCheckOut")));
            r.put("signInTime", orEmpty(parse(req.param("signInTime"))));
            r.put("latSignInTime", orEmpty(parse(req.param("latSignInTime"))));
            r.put("signOffTime", orEmpty(parse(req.param("sighOffTime"))));
            r.put("latSignOffTime", orEmpty(parse(req.param("latSignOffTime"))));
            r.put("remind", req.param("remind"));
            r.put("participants", participants);
            st.list("formapply", "meetingBookings").put(r);
            todo(st, r, r.optString("id"), "OaMeetingRoom", "会议室", "会议时间", "主题：" + r.optString("subject"));
            return StubServer.ok(null);
        });

        s.on("GET", "/api/v1/oa/getRoomType", req ->
                StubServer.ok(StubServer.page(types(st, "roomTypes", req.param("appId")), req, "pageNo", "pageSize")));

        // E26: a dormitory application; refused when a person is already housed then or the type has too few free beds.
        s.on("POST", "/api/v1/oa/applyRoom", req -> {
            String cid = cid(req);
            String appId = req.param("appId");
            JSONObject type = Store.find(ofApp(st.list("formapply", "roomTypes"), appId), "typeCode", req.param("roomTypeCode"));
            if (type == null) {
                return StubServer.fail("请选择房间类型");
            }
            String in = parse(req.param("checkInTime"));
            String out = parse(req.param("checkOutTime"));
            if (in == null || out == null || out.compareTo(in) <= 0) {
                return StubServer.fail("退房时间必须晚于入住时间");
            }
            JSONArray ids = idsOfPins(st, req.param("checkInPersonPins"));
            if (ids.length() == 0) {
                return StubServer.fail("请选择入住人员");
            }
            int beds = 0;
            JSONArray rooms = ofApp(st.list("formapply", "dormRooms"), appId);
            for (int i = 0; i < rooms.length(); i++) {
                if (type.optString("typeCode").equals(rooms.getJSONObject(i).optString("roomSpecCode"))) {
                    beds += rooms.getJSONObject(i).optInt("capacity", 0);
                }
            }
            int taken = 0;
            JSONArray applies = st.list("formapply", "roomApplies");
            for (int i = 0; i < applies.length(); i++) {
                JSONObject a = applies.getJSONObject(i);
                if ("2".equals(a.optString("applyStatus")) || "3".equals(a.optString("applyStatus"))
                        || a.optBoolean("allCheckout") || in.compareTo(a.optString("checkOutTime")) >= 0
                        || a.optString("checkInTime").compareTo(out) >= 0) {
                    continue;
                }
                JSONArray persons = a.optJSONArray("checkInPersons");
                for (int j = 0; j < persons.length(); j++) {
                    JSONObject p = persons.getJSONObject(j);
                    for (int k = 0; k < ids.length(); k++) {
                        if (ids.getString(k).equals(p.optString("customerId"))) {
                            return StubServer.fail(p.optString("name") + "在该时间段已有住宿申请");
                        }
                    }
                    if (type.optString("typeCode").equals(a.optString("roomTypeCode"))) {
                        taken++;
                    }
                }
            }
            if (taken + ids.length() > beds) {
                return StubServer.fail(type.optString("typeName") + "空余床位不足（剩余" + Math.max(0, beds - taken) + "个）");
            }
            JSONArray chain = chain(st, cid);
            if (chain.length() == 0) {
                return StubServer.fail("未设置审批流程");
            }
            JSONArray persons = new JSONArray();
            for (int k = 0; k < ids.length(); k++) {
                JSONObject a = st.accountById(ids.getString(k));
                JSONObject p = new JSONObject();
                p.put("customerId", a.optString("customerId"));
                p.put("pin", a.optString("pin"));
                p.put("name", a.optString("name"));
                p.put("gender", a.optString("gender"));
                p.put("roomCode", "");
                p.put("roomName", "");
                p.put("checkin", false);
                persons.put(p);
            }
            JSONObject r = record(st, cid, chain, idsOfPins(st, req.param("notifierPins")));
            r.put("appId", appId);
            r.put("checkInTime", in);
            r.put("checkOutTime", out);
            r.put("roomTypeCode", type.optString("typeCode"));
            r.put("roomTypeName", type.optString("typeName"));
            r.put("applyReason", req.param("applyReason"));
            r.put("remark", req.param("remark"));
            r.put("checkInPersons", persons);
            r.put("applyStatus", "1");
            r.put("auditStatus", "1");
            r.put("allCheckout", false);
            st.list("formapply", "roomApplies").put(r);
            todo(st, r, r.optString("id"), "OaDorm", "宿舍", "入住时间", "事由：" + r.optString("applyReason"));
            return StubServer.ok(null);
        });

        s.on("GET", "/api/v1/oa/getOaBusTypeList", req ->
                StubServer.ok(StubServer.page(types(st, "busTypes", req.param("appId")), req, "pageNo", "pageSize")));
        s.on("GET", "/api/v1/oa/getOaBusDriverList", req ->
                StubServer.ok(StubServer.page(types(st, "drivers", req.param("appId")), req, "pageNo", "pageSize")));

        // E30: a car application (or, with id, a change of one still pending); refused when no car of the type is free.
        s.on("POST", "/api/v1/oa/addOaBusApply", req -> {
            String cid = cid(req);
            String appId = req.param("appId");
            JSONArray applies = st.list("formapply", "carApplies");
            JSONObject old = null;
            if (!req.param("id").isEmpty()) {
                old = Store.find(applies, "id", req.param("id"));
                if (old == null || !cid.equals(old.optString("customerId")) || !"0".equals(old.optString("applyStatus"))) {
                    return StubServer.fail("该申请不能修改");
                }
            }
            JSONObject type = Store.find(ofApp(st.list("formapply", "busTypes"), appId), "id", req.param("typeId"));
            if (type == null) {
                return StubServer.fail("请选择车型");
            }
            String start = parse(req.param("startTime"));
            String end = parse(req.param("endTime"));
            if (start == null || end == null || end.compareTo(start) <= 0) {
                return StubServer.fail("结束时间必须晚于开始时间");
            }
            boolean needDriver = !"false".equals(req.param("isNeedDriver"));
            if (!needDriver && (req.param("currentDriver").trim().isEmpty() || req.param("driverTelephone").trim().isEmpty())) {
                return StubServer.fail("请填写驾驶人及联系电话");
            }
            int cars = 0;
            JSONArray buses = ofApp(st.list("formapply", "buses"), appId);
            for (int i = 0; i < buses.length(); i++) {
                if (type.optString("id").equals(buses.getJSONObject(i).optString("typeId"))) {
                    cars++;
                }
            }
            int busy = 0;
            for (int i = 0; i < applies.length(); i++) {
                JSONObject a = applies.getJSONObject(i);
                String status = a.optString("applyStatus");
                if (a != old && type.optString("id").equals(a.optString("typeId")) && !"2".equals(status)
                        && !"3".equals(status) && !"6".equals(status) && start.compareTo(a.optString("endTime")) < 0
                        && a.optString("startTime").compareTo(end) < 0) {
                    busy++;
                }
            }
            if (busy >= cars) {
                return StubServer.fail(type.optString("typeName") + "在该时间段已无空闲车辆");
            }
            JSONArray chain = new JSONArray();
            JSONArray pins = idsOfPins(st, req.param("approverPins"));
            for (int i = 0; i < pins.length(); i++) {
                chain.put(step(pins.getString(i)));
            }
            if (chain.length() == 0) {
                chain = chain(st, cid);
            }
            if (chain.length() == 0) {
                return StubServer.fail("未设置审批流程");
            }
            JSONObject r = record(st, cid, chain, idsOfPins(st, req.param("notifierPins")));
            if (old != null) {
                r.put("id", old.optString("id"));
                r.put("taskId", old.optString("taskId"));
                r.put("applyTime", old.optString("applyTime"));
            }
            r.put("appId", appId);
            r.put("startTime", start);
            r.put("endTime", end);
            r.put("destination", req.param("destination"));
            r.put("address", req.param("address"));
            r.put("typeId", type.optString("id"));
            r.put("typeName", type.optString("typeName"));
            r.put("reason", req.param("reason"));
            r.put("isNeedDriver", needDriver);
            r.put("driverName", needDriver ? "" : req.param("currentDriver").trim());
            r.put("driverTelephone", needDriver ? "" : req.param("driverTelephone").trim());
            r.put("driverId", "");
            r.put("busId", "");
            r.put("busNumber", "");
            r.put("applyStatus", "0");
            r.put("auditStatus", "1");
            r.put("returnCar", false);
            r.put("returnKilo", "");
            r.put("returnCarTime", "");
            r.put("returnPersonName", "");
            if (old != null) {
                for (int i = 0; i < applies.length(); i++) {
                    if (applies.getJSONObject(i) == old) {
                        applies.put(i, r);
                    }
                }
                LoginMessageHandler.removeTodos(st, "OaApplyCar", r.optString("id"), null);
            } else {
                applies.put(r);
            }
            todo(st, r, r.optString("id"), "OaApplyCar", "用车", "用车时间", "事由：" + r.optString("reason"));
            return StubServer.ok(null);
        });

        s.on("GET", "/api/v1/oa/getOaBusRemark", req -> {
            JSONObject bus = st.section("formapply").optJSONObject("shuttleBus");
            JSONObject d = new JSONObject();
            d.put("limitTime", bus.optString("limitTime", "0"));
            d.put("remark", bus.optString("remark"));
            return StubServer.ok(d);
        });

        // E32: the runs with the seats booked on the given day.
        s.on("GET", "/api/v1/oa/getOaShuttleBusRunsList", req -> {
            String day = StubServer.time(req.param("reservationTime"), false);
            day = parse(day) == null ? LocalDate.now().toString() : day.substring(0, 10);
            String filter = req.param("filter").trim();
            JSONArray runs = ofApp(st.list("formapply", "shuttleRuns"), req.param("appId"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < runs.length(); i++) {
                JSONObject run = runs.getJSONObject(i);
                if (!filter.isEmpty() && !(run.optString("regularBusCode") + " " + run.optString("startAddress") + " "
                        + run.optString("endAddress")).contains(filter)) {
                    continue;
                }
                JSONObject o = new JSONObject(run.toString());
                o.remove("appId");
                o.put("reservatedCount", String.valueOf(booked(st, run.optString("regularBusCode"), day, null)));
                out.put(o);
            }
            return StubServer.ok(StubServer.page(out, req, "pageNo", "pageSize"));
        });

        // E33: one run's bookable days from today, with this customer's and everyone's bookings.
        s.on("GET", "/api/v1/oa/getShuttleBusDetail", req -> {
            JSONObject run = Store.find(ofApp(st.list("formapply", "shuttleRuns"), req.param("appId")),
                    "regularBusCode", req.param("regularBusCode"));
            if (run == null) {
                return StubServer.fail("班次不存在");
            }
            String cid = cid(req);
            JSONArray days = new JSONArray();
            int n = st.section("formapply").optJSONObject("shuttleBus").optInt("bookDays", 7);
            for (int i = 0; i < n; i++) {
                String day = LocalDate.now().plusDays(i).toString();
                JSONObject o = new JSONObject();
                o.put("reservationTime", day);
                o.put("reserved", booked(st, run.optString("regularBusCode"), day, cid) > 0);
                o.put("reservedCount", String.valueOf(booked(st, run.optString("regularBusCode"), day, null)));
                days.put(o);
            }
            JSONObject d = new JSONObject();
            d.put("regularBusCode", run.optString("regularBusCode"));
            d.put("departTime", run.optString("departTime"));
            d.put("seating", run.optString("seating"));
            d.put("busDailyData", days);
            return StubServer.ok(d);
        });

        // E34: seats on several days of a run; all refused if one day is booked already, full, too late or not offered.
        s.on("POST", "/api/v1/oa/addOaShuttleBus", req -> {
            String appId = req.param("appId");
            JSONObject run = Store.find(ofApp(st.list("formapply", "shuttleRuns"), appId), "regularBusCode", req.param("regularBusCode"));
            if (run == null) {
                return StubServer.fail("请选择班次");
            }
            String cid = cid(req);
            JSONObject bus = st.section("formapply").optJSONObject("shuttleBus");
            long limit = bus.optLong("limitTime", 0);
            String lastDay = LocalDate.now().plusDays(bus.optInt("bookDays", 7) - 1).toString();
            String code = run.optString("regularBusCode");
            Set<String> days = new LinkedHashSet<>();
            for (String entry : req.param("reservationTime").split(",")) {
                String t = parse(entry);
                if (t == null) {
                    return StubServer.fail("预约日期格式不正确");
                }
                String day = t.substring(0, 10);
                LocalDateTime depart = LocalDateTime.parse(day + " " + run.optString("departTime"), FMT);
                if (day.compareTo(lastDay) > 0) {
                    return StubServer.fail(day + "不在可预约日期内");
                }
                if (LocalDateTime.now().isAfter(depart.minusMinutes(limit))) {
                    return StubServer.fail("开车前" + limit + "分钟不能预约（" + day + "）");
                }
                if (booked(st, code, day, cid) > 0) {
                    return StubServer.fail(day + "已有预约");
                }
                if (booked(st, code, day, null) >= run.optInt("seating", 0)) {
                    return StubServer.fail(day + "班次座位不足");
                }
                days.add(day);
            }
            for (String day : days) {
                JSONObject r = new JSONObject();
                r.put("id", st.newId());
                r.put("appId", appId);
                r.put("customerId", cid);
                r.put("regularBusCode", code);
                r.put("startAddress", run.optString("startAddress"));
                r.put("endAddress", run.optString("endAddress"));
                r.put("reservationTime", day);
                r.put("departTime", run.optString("departTime"));
                r.put("status", "0");
                r.put("applyTime", now());
                st.list("formapply", "busBookings").put(r);
            }
            return StubServer.ok(null);
        });
    }

    /** Leave, overtime, trip or outgoing: checked, then stored pending in myapply.attTasks. */
    private static JSONObject saveAtt(Store st, Req req, String kind) throws Exception {
        String cid = cid(req);
        if (st.accountById(cid) == null) {
            return StubServer.fail("用户不存在");
        }
        String start = parse(req.param("startTime"));
        String end = parse(req.param("endTime"));
        if (start == null || end == null || end.compareTo(start) <= 0) {
            return StubServer.fail("结束时间必须晚于开始时间");
        }
        JSONObject type = null;
        if ("leave".equals(kind) || "overtime".equals(kind)) {
            type = Store.find(types(st, "leave".equals(kind) ? "leaveTypes" : "overtimeTypes", ""), "code", req.param("businessType"));
            if (type == null) {
                return StubServer.fail("leave".equals(kind) ? "请选择请假类型" : "请选择加班类型");
            }
        }
        long minutes = "overtime".equals(kind)
                ? java.time.Duration.between(LocalDateTime.parse(start, FMT), LocalDateTime.parse(end, FMT)).toMinutes()
                : workMinutes(st, start, end);
        if (minutes <= 0) {
            return StubServer.fail("所选时间段不在工作时间内");
        }
        if (!"leave".equals(kind) && req.param("remark").trim().isEmpty()) {
            return StubServer.fail("请填写备注");
        }
        JSONArray tasks = st.list("myapply", "attTasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            String status = t.optString("auditStatus");
            if (cid.equals(t.optString("customerId")) && isAtt(t.optString("kind")) && ("0".equals(status) || "1".equals(status))
                    && start.compareTo(t.optString("endTime")) < 0 && t.optString("startTime").compareTo(end) < 0) {
                return StubServer.fail("该时间段已有" + t.optString("businessTypeName") + "申请（"
                        + t.optString("startTime").substring(0, 16) + "至" + t.optString("endTime").substring(0, 16) + "）");
            }
        }
        double h = minutes / 60.0;
        if ("leave".equals(kind)) {
            JSONObject allowance = allowance(st, cid, type.optString("code"));
            if (allowance != null) {
                if (!start.substring(0, 4).equals(end.substring(0, 4))) {
                    return StubServer.fail("假期不能跨年申请");
                }
                double[] use = leaveUse(st, cid, type.optString("code"), start.substring(0, 4), "");
                double less = allowance.optDouble("total", 0) - use[0] - use[1];
                if (h > less + 1e-9) {
                    return StubServer.fail("假期余额不足，剩余" + num(less) + "小时");
                }
            }
        }
        JSONArray chain = chain(st, cid);
        if (chain.length() == 0) {
            return StubServer.fail("未设置审批人");
        }
        JSONArray notifiers = new JSONArray();
        for (String id : req.param("notifierPersIds").split(",")) {
            if (st.accountById(id.trim()) != null && !contains(notifiers, id.trim())) {
                notifiers.put(id.trim());
            }
        }
        JSONObject r = record(st, cid, chain, notifiers);
        r.remove("id");
        r.put("kind", kind);
        r.put("auditStatus", "1");
        r.put("businessType", type == null ? "" : type.optString("code"));
        r.put("businessTypeName", type != null ? type.optString("value") : "trip".equals(kind) ? "出差" : "公出");
        r.put("startTime", start);
        r.put("endTime", end);
        r.put("timeLong", hours(minutes));
        r.put("remark", req.param("remark").trim());
        r.put("photoUrlList", "leave".equals(kind) ? req.param("photoUrlList") : "");
        tasks.put(r);
        String code = "leave".equals(kind) ? "AttLeave" : "overtime".equals(kind) ? "AttOvertime" : "trip".equals(kind) ? "AttTrip" : "AttOut";
        String label = "leave".equals(kind) ? "请假" : "overtime".equals(kind) ? "加班" : "trip".equals(kind) ? "出差" : "公出";
        todo(st, r, r.optString("taskId"), code, label, label + "时间", "备注：" + r.optString("remark"));
        return StubServer.ok(null);
    }

    /** A to-do message for the first approver of a new application (businessId: att taskId, else record id). */
    private static void todo(Store st, JSONObject r, String businessId, String code, String label, String timeLabel,
                             String line2) throws Exception {
        JSONObject applicant = st.accountById(r.optString("customerId"));
        String first = r.getJSONArray("approvers").getJSONObject(0).optString("customerId");
        String start = r.has("checkInTime") ? r.optString("checkInTime") : r.optString("startTime");
        String end = r.has("checkOutTime") ? r.optString("checkOutTime") : r.optString("endTime");
        JSONObject m = LoginMessageHandler.addMessage(st, "todoMsg", first, businessId, code, label + "审批",
                applicant.optString("name") + "的" + label + "申请待您审批");
        m.put("personInfo", applicant.optString("name") + "(" + applicant.optString("pin") + ")");
        m.put("photoPath", applicant.optString("avatarUrl"));
        m.put("todoContent1", timeLabel + "：" + start.substring(0, 16) + "至" + end.substring(0, 16));
        m.put("todoContent2", line2);
    }

    /** A new record: ids, applicant, approval chain, notifiers, created time. */
    private static JSONObject record(Store st, String cid, JSONArray chain, JSONArray notifiers) throws Exception {
        JSONObject r = new JSONObject();
        r.put("id", st.newId());
        r.put("taskId", st.newId());
        r.put("customerId", cid);
        r.put("applyTime", now());
        r.put("approvers", chain);
        r.put("notifiers", notifiers);
        return r;
    }

    /** The applicant's approval chain from the account's approverIds, all pending. */
    private static JSONArray chain(Store st, String cid) throws Exception {
        JSONArray out = new JSONArray();
        JSONObject a = st.accountById(cid);
        JSONArray ids = a == null ? null : a.optJSONArray("approverIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (st.accountById(ids.optString(i)) != null) {
                out.put(step(ids.optString(i)));
            }
        }
        return out;
    }

    private static JSONObject step(String customerId) throws Exception {
        JSONObject o = new JSONObject();
        o.put("customerId", customerId);
        o.put("auditResult", "1");
        o.put("auditTime", "");
        o.put("remark", "");
        return o;
    }

    /** The applicant's approvers as ApproverData items. */
    private static JSONArray approvers(Store st, String cid) throws Exception {
        JSONArray chain = chain(st, cid);
        JSONArray out = new JSONArray();
        for (int i = 0; i < chain.length(); i++) {
            JSONObject p = person(st.accountById(chain.getJSONObject(i).optString("customerId")), i + 1);
            p.put("auditResult", "");
            p.put("auditTime", "");
            p.put("remark", "");
            p.put("applyRemark", "");
            out.put(p);
        }
        return out;
    }

    /** The seeded default notifiers of the applicant for kind, as NotifierData items. */
    private static JSONArray notifiers(Store st, String cid, String kind) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray defs = st.list("formapply", "defaultNotifiers");
        for (int i = 0; i < defs.length(); i++) {
            JSONObject d = defs.getJSONObject(i);
            JSONArray ids = d.optJSONArray("notifierIds");
            if (cid.equals(d.optString("customerId")) && kind.equals(d.optString("kind")) && ids != null) {
                for (int j = 0; j < ids.length(); j++) {
                    JSONObject a = st.accountById(ids.optString(j));
                    if (a != null) {
                        out.put(person(a, out.length() + 1));
                    }
                }
            }
        }
        return out;
    }

    /** An account as an Approver/NotifierData item at sortNo. */
    static JSONObject person(JSONObject a, int sortNo) throws Exception {
        JSONObject p = new JSONObject();
        p.put("customerId", a.optString("customerId"));
        p.put("name", a.optString("name"));
        p.put("sortNo", String.valueOf(sortNo));
        p.put("avatarUrl", a.optString("avatarUrl"));
        p.put("pin", a.optString("pin"));
        p.put("deptName", a.optString("deptName"));
        p.put("deptCode", a.optString("deptId"));
        return p;
    }

    /** customerIds of the accounts whose pins are listed (comma-joined), unknown pins dropped, no repeats. */
    private static JSONArray idsOfPins(Store st, String pins) {
        JSONArray out = new JSONArray();
        for (String pin : pins.split(",")) {
            JSONObject a = Store.find(st.accounts(), "pin", pin.trim());
            if (a != null && !contains(out, a.optString("customerId"))) {
                out.put(a.optString("customerId"));
            }
        }
        return out;
    }

    private static boolean contains(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++) {
            if (v.equals(a.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAtt(String kind) {
        for (String k : ATT_KINDS) {
            if (k.equals(kind)) {
                return true;
            }
        }
        return false;
    }

    /** Pending or passed bookings of a meeting room. */
    private static List<JSONObject> activeMeetings(Store st, String roomId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = st.list("formapply", "meetingBookings");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.optJSONObject(i);
            if (roomId.equals(b.optString("meetingRoomId")) && ("0".equals(b.optString("state")) || "1".equals(b.optString("state")))) {
                out.add(b);
            }
        }
        return out;
    }

    /** Active seats booked on a run's day, by everyone or (cid not null) by one customer. */
    private static int booked(Store st, String code, String day, String cid) {
        int n = 0;
        JSONArray all = st.list("formapply", "busBookings");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.optJSONObject(i);
            if (code.equals(b.optString("regularBusCode")) && day.equals(b.optString("reservationTime"))
                    && !"1".equals(b.optString("status")) && (cid == null || cid.equals(b.optString("customerId")))) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject allowance(Store st, String cid, String type) {
        JSONArray all = st.list("formapply", "leaveAllowances");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.optJSONObject(i);
            if (cid.equals(a.optString("customerId")) && type.equals(a.optString("businessType"))) {
                return a;
            }
        }
        return null;
    }

    /**
     * Hours of the customer's leaves of a type starting in year (and, when limit is set, by limit):
     * {passed, pending, passed and already over by limit (or now)}.
     */
    private static double[] leaveUse(Store st, String cid, String type, String year, String limit) {
        double[] r = new double[3];
        String usedBy = limit.isEmpty() ? now() : limit;
        JSONArray tasks = st.list("myapply", "attTasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.optJSONObject(i);
            String start = t.optString("startTime");
            if (!"leave".equals(t.optString("kind")) || !cid.equals(t.optString("customerId"))
                    || !type.equals(t.optString("businessType")) || !start.startsWith(year)
                    || (!limit.isEmpty() && start.compareTo(limit) > 0)) {
                continue;
            }
            double h = t.optDouble("timeLong", 0);
            if ("0".equals(t.optString("auditStatus"))) {
                r[0] += h;
                if (t.optString("endTime").compareTo(usedBy) <= 0) {
                    r[2] += h;
                }
            } else if ("1".equals(t.optString("auditStatus"))) {
                r[1] += h;
            }
        }
        return r;
    }

    /** Minutes of the seeded daily work periods that fall between start and end. */
    private static long workMinutes(Store st, String start, String end) {
        LocalDateTime a = LocalDateTime.parse(start, FMT);
        LocalDateTime b = LocalDateTime.parse(end, FMT);
        JSONArray p = st.section("formapply").optJSONObject("workTime").optJSONArray("periods");
        long total = 0;
        for (LocalDate d = a.toLocalDate(); !d.isAfter(b.toLocalDate()); d = d.plusDays(1)) {
            for (int i = 0; i < p.length(); i++) {
                LocalDateTime ps = d.atTime(LocalTime.parse(p.optJSONObject(i).optString("start")));
                LocalDateTime pe = d.atTime(LocalTime.parse(p.optJSONObject(i).optString("end")));
                LocalDateTime from = a.isAfter(ps) ? a : ps;
                LocalDateTime to = b.isBefore(pe) ? b : pe;
                if (to.isAfter(from)) {
                    total += java.time.Duration.between(from, to).toMinutes();
                }
            }
        }
        return total;
    }

    /** Copies of a formapply list's items of the app (all when appId is ""), without appId keys. */
    private static JSONArray types(Store st, String key, String appId) throws Exception {
        JSONArray in = ofApp(st.list("formapply", key), appId);
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject o = new JSONObject(in.getJSONObject(i).toString());
            o.remove("appId");
            out.put(o);
        }
        return out;
    }

    /** The items of a seed list that belong to appId (or name none); all when appId is "". */
    private static JSONArray ofApp(JSONArray all, String appId) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            if (appId.isEmpty() || !o.has("appId") || appId.equals(o.optString("appId"))) {
                out.put(o);
            }
        }
        return out;
    }

    private static String cid(Req req) {
        String cid = req.param("customerId");
        return cid.isEmpty() ? req.user().optString("customerId") : cid;
    }

    /** text as "yyyy-MM-dd HH:mm:ss", or null when it is no valid date-time. */
    private static String parse(String text) {
        String t = StubServer.time(text, false);
        try {
            return t.isEmpty() ? null : LocalDateTime.parse(t, FMT).format(FMT);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return LocalDateTime.now().format(FMT);
    }

    private static String hours(long minutes) {
        return num(minutes / 60.0);
    }

    /** A number with at most two decimals and no trailing zeros, e.g. "8", "1.5". */
    private static String num(double v) {
        return BigDecimal.valueOf(Math.round(v * 100) / 100.0).stripTrailingZeros().toPlainString();
    }
}
