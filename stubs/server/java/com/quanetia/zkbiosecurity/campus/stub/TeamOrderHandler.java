// Stand-in for the app's backend, area my team and meal orders.
// Seed "team": departments [{id, code, name, managerIds}], members [{customerId, deptCode, positionName, and
// for people without an account pin, name, avatarUrl}], punches (history, as clock.punches {customerId, date,
// time}). A manager's team: the members of the departments the manager heads. Their days follow clock.shift,
// the punches (clock.punches, team.punches, approved retroactive cards) and the active leave / trip / out /
// overtime applications in myapply.attTasks ("active": auditStatus "0" passed or "1" pending).
// Seed "order": parm {start, end, productLimit}, mealTypes [{mealTypeId, mealTypeName, mealTypeLimit}],
// halls [{id, name, img, remark, appId}], products [{id, hallId, mealTypeId, name, price, img, remark}],
// orders [{orderId, appId, personId (pin), diningHallId, mealTypeId, useTime "yyyy-MM-dd", orderTime,
// orderStatus "1" booked / "2" cancelled / "4" dined / "5" commented, eatTime, orderComment,
// products [{id, name, price, productCount}], totalPrice}]. A booked order whose day has passed reads as
// "3" (not eaten).
package com.quanetia.zkbiosecurity.campus.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class TeamOrderHandler {
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] DETAILS = {"LackCard", "Early", "Late", "Leave", "Normal", "Trip", "Out"};

    static void register(StubServer s) {
        final Store st = s.store();
        registerTeam(s, st);
        registerOrder(s, st);
    }

    // ---------------------------------------------------------------- my team

    private static void registerTeam(StubServer s, Store st) {
        // The departments the manager heads; someone heading none gets the own department (and an empty team).
        s.on("POST", "/api/v1/department/getList", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject d : departments(st, cid(req))) {
                out.put(new JSONObject().put("id", d.optString("id")).put("name", d.optString("name"))
                        .put("code", d.optString("code")));
            }
            JSONObject a = st.accountById(cid(req));
            if (out.length() == 0 && a != null) {
                out.put(new JSONObject().put("id", a.optString("deptId")).put("name", a.optString("deptName"))
                        .put("code", a.optString("deptId")));
            }
            return StubServer.ok(out);
        });

        s.on("POST", "/api/v1/att/getTeamAttByStatus", req -> {
            LocalDate d = day(req.param("attDate"));
            if (d == null) {
                return StubServer.fail("日期格式错误");
            }
            int[] n = new int[9];
            for (JSONObject p : team(st, cid(req))) {
                Day r = day(st, p.optString("customerId"), d);
                if (!r.scheduled) {
                    continue;
                }
                n[0]++;
                n[1] += r.times.isEmpty() ? 0 : 1;
                n[2] += r.is("Normal") ? 1 : 0;
                n[3] += r.is("Late") ? 1 : 0;
                n[4] += r.is("Early") ? 1 : 0;
                n[5] += r.is("Trip") ? 1 : 0;
                n[6] += r.is("Out") ? 1 : 0;
                n[7] += r.is("LackCard") ? 1 : 0;
                n[8] += r.is("Leave") ? 1 : 0;
            }
            String[] keys = {"shouldSign", "actualSign", "normalCount", "lateCount", "earlyCount", "tripCount",
                    "outCount", "leakageCount", "leaveCount"};
            JSONObject o = new JSONObject();
            for (int i = 0; i < keys.length; i++) {
                o.put(keys[i], String.valueOf(n[i]));
            }
            return StubServer.ok(o);
        });

        for (final String status : DETAILS) {
            s.on("POST", "/api/v1/att/get" + status + "Detail", req -> {
                LocalDate d = day(req.param("attDate"));
                JSONArray out = new JSONArray();
                for (JSONObject p : d == null ? new ArrayList<JSONObject>() : team(st, cid(req))) {
                    if (day(st, p.optString("customerId"), d).is(status)) {
                        out.put(row(p, "personName", "personPin", "avatarUrl").put("positionName", p.optString("positionName"))
                                .put("shiftName", shift(st).optString("shiftName")));
                    }
                }
                return page(out, req);
            });
        }

        s.on("POST", "/api/v1/att/getTeamAttByPers", req -> {
            LocalDate d = day(req.param("attDate"));
            JSONArray out = new JSONArray();
            for (JSONObject p : d == null ? new ArrayList<JSONObject>() : team(st, cid(req))) {
                Day r = day(st, p.optString("customerId"), d);
                out.put(row(p, "personName", "personPin", "avatarUrl").put("customerId", p.optString("customerId"))
                        .put("positionName", p.optString("positionName")).put("shiftName", r.shiftName(st))
                        .put("attResultType", r.resultType()).put("cardValidData", "[" + r.first() + "-" + r.last() + "]"));
            }
            return page(out, req);
        });

        s.on("GET", "/api/v1/att/getDayDetailReport", req -> {
            // A team member, or any account (its own day).
            JSONObject m = Store.find(st.list("team", "members"), "customerId", req.param("customerId"));
            if (m == null && st.accountById(req.param("customerId")) != null) {
                m = new JSONObject().put("customerId", req.param("customerId"));
            }
            JSONObject p = person(st, m);
            LocalDate d = day(req.param("date"));
            if (p == null || d == null) {
                return StubServer.fail(p == null ? "人员不存在" : "日期格式错误");
            }
            Day r = day(st, p.optString("customerId"), d);
            double should = r.scheduled ? workMinutes(st, "00:00", "24:00") / 60.0 : 0;
            double actual = r.times.size() < 2 ? 0 : workMinutes(st, r.first(), r.last()) / 60.0;
            boolean counts = r.scheduled && r.kind.isEmpty() && !r.future;
            JSONObject o = row(p, "personName", "personPin", "avatarUrl").put("shiftName", r.shiftName(st))
                    .put("shouldHour", num(should)).put("actualHour", num(actual))
                    .put("absentHour", num(counts ? Math.max(0, should - actual) : 0))
                    .put("lackCardCount", String.valueOf(counts ? Math.max(0, 2 - r.times.size()) : 0))
                    .put("attDate", d.toString()).put("cardRecord", String.join(",", r.times));
            return StubServer.ok(o);
        });

        // Trip, out, overtime and leave: counts of the month, and the month's applications.
        String[][] kinds = {{"trip", "Trip"}, {"out", "Out"}, {"overtime", "Overtime"}, {"leave", "Leave"}};
        for (final String[] k : kinds) {
            s.on("POST", "/api/v1/att/get" + k[1] + "ExceptionCount", req -> {
                List<JSONObject> team = team(st, cid(req));
                TreeSet<String> who = new TreeSet<>();
                double hours = 0;
                for (JSONObject t : monthTasks(st, team, k[0], req.param("attDate"))) {
                    who.add(t.optString("customerId"));
                    hours += t.optDouble("timeLong", 0);
                }
                return StubServer.ok(new JSONObject().put("teamCount", String.valueOf(team.size()))
                        .put("abnormalCount", String.valueOf(who.size())).put("timeLong", num(hours)));
            });
        }
        s.on("POST", "/api/v1/att/getTeamTripPage", req -> page(tripRows(st, req, "trip"), req));
        s.on("POST", "/api/v1/att/getTeamOutPage", req -> page(tripRows(st, req, "out"), req));
        s.on("POST", "/api/v1/att/getTeamLeavePage", req -> page(tripRows(st, req, "leave"), req));

        s.on("POST", "/api/v1/att/getTeamOvertimePage", req -> {
            List<JSONObject> team = team(st, cid(req));
            JSONArray out = new JSONArray();
            for (JSONObject t : monthTasks(st, team, "overtime", req.param("attDate"))) {
                out.put(row(member(team, t), "personName", "personPin", "avatarUrl").put("taskId", t.optString("taskId"))
                        .put("overTimeTypeName", t.optString("businessTypeName")).put("overTimeLong", t.optString("timeLong"))
                        .put("applyTime", t.optString("applyTime"))
                        .put("overTime", t.optString("startTime").substring(0, 16) + "~" + t.optString("endTime").substring(0, 16)));
            }
            return page(out, req);
        });

        // One row per person and overtime type: number of applications and their hours.
        s.on("POST", "/api/v1/att/getTeamOvertimeHours", req -> {
            List<JSONObject> team = team(st, cid(req));
            Map<String, JSONObject> rows = new LinkedHashMap<>();
            for (JSONObject t : monthTasks(st, team, "overtime", req.param("attDate"))) {
                String key = t.optString("customerId") + "/" + t.optString("businessType");
                JSONObject r = rows.get(key);
                if (r == null) {
                    r = row(member(team, t), "personName", "personPin", "avatarUrl").put("taskId", t.optString("taskId"))
                            .put("overTimeTypeName", t.optString("businessTypeName")).put("overTimeLong", "0").put("overTimeCount", "0");
                    rows.put(key, r);
                }
                r.put("overTimeLong", num(r.optDouble("overTimeLong") + t.optDouble("timeLong", 0)));
                r.put("overTimeCount", String.valueOf(r.optInt("overTimeCount") + 1));
            }
            return page(new JSONArray(rows.values()), req);
        });

        // Retroactive sign-ins: timeLong is the number of sign-ins in the month.
        s.on("POST", "/api/v1/att/getSignExceptionCount", req -> {
            List<JSONObject> team = team(st, cid(req));
            List<JSONObject> signs = monthSigns(st, team, req.param("attDate"), null);
            TreeSet<String> who = new TreeSet<>();
            for (JSONObject t : signs) {
                who.add(t.optString("customerId"));
            }
            return StubServer.ok(new JSONObject().put("teamCount", String.valueOf(team.size()))
                    .put("abnormalCount", String.valueOf(who.size())).put("timeLong", String.valueOf(signs.size())));
        });

        s.on("POST", "/api/v1/att/getTeamSignPage", req -> {
            List<JSONObject> team = team(st, cid(req));
            JSONArray out = new JSONArray();
            for (JSONObject p : team) {
                int n = monthSigns(st, team, req.param("attDate"), p.optString("customerId")).size();
                if (n > 0) {
                    out.put(row(p, "personName", "personPin", "avatarUrl").put("count", String.valueOf(n)));
                }
            }
            return page(out, req);
        });

        // One team member's sign-ins of a month (the member given by pin, in the signed-in manager's team).
        s.on("POST", "/api/v1/att/getTeamPersonSignTimes", req -> {
            List<JSONObject> team = team(st, req.user().optString("customerId"));
            JSONObject p = Store.find(new JSONArray(team), "personPin", req.param("personPin"));
            if (p == null) {
                return StubServer.fail("该人员不在您的团队中");
            }
            JSONArray details = signDetails(st, monthSigns(st, team, req.param("attDate"), p.optString("customerId")));
            return StubServer.ok(new JSONObject().put("count", String.valueOf(details.length())).put("signDetails", details));
        });

        // The whole team's sign-ins of a month: their number and a page of them.
        s.on("POST", "/api/v1/att/getTeamSignTimes", req -> {
            JSONArray details = signDetails(st, monthSigns(st, team(st, cid(req)), req.param("attDate"), null));
            return StubServer.ok(new JSONObject().put("count", String.valueOf(details.length()))
                    .put("signDetails", StubServer.page(details, req, "pageNo", "pageSize")));
        });
    }

    /** Sign-ins as cards: the day, its shift's times and the times signed (the punches and this sign-in). */
    private static JSONArray signDetails(Store st, List<JSONObject> signs) throws Exception {
        JSONArray details = new JSONArray();
        for (JSONObject t : signs) {
            LocalDate d = LocalDate.parse(t.optString("signTime").substring(0, 10));
            Day r = day(st, t.optString("customerId"), d);
            TreeSet<String> times = new TreeSet<>(r.times);
            times.add(t.optString("signTime").substring(11, 16));
            // A lone time is the start card before the rest, else the end card.
            String signed = times.size() > 1 ? times.first() + "-" + times.last()
                    : times.first().compareTo(shift(st).optString("restStart")) < 0 ? times.first() + "-" : "-" + times.first();
            boolean admin = t.optBoolean("adminAdd");
            details.put(new JSONObject().put("signDate", d.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")))
                    .put("signDay", WEEK[d.getDayOfWeek().getValue() - 1]).put("shiftName", r.shiftName(st))
                    .put("beforeSignTime", r.start + "-" + r.end).put("signTime", admin ? t.optString("signTime") : signed)
                    .put("remaker", t.optString("remark")).put("applyTime", t.optString("applyTime")).put("adminAdd", admin));
        }
        return details;
    }

    /** One member's attendance on a day. */
    private static final class Day {
        boolean scheduled;
        boolean future;
        /** "leave", "trip" or "out" when such an application covers the shift, else "". */
        String kind = "";
        boolean overtime;
        /** The punches, "HH:mm", in order. */
        final List<String> times = new ArrayList<>();
        String start;
        String end;

        String first() {
            return times.isEmpty() ? "" : times.get(0);
        }

        String last() {
            return times.size() < 2 ? "" : times.get(times.size() - 1);
        }

        boolean counted() {
            return scheduled && kind.isEmpty() && !future;
        }

        boolean lack() {
            return counted() && times.size() < 2;
        }

        boolean late() {
            return counted() && !lack() && first().compareTo(start) > 0;
        }

        boolean early() {
            return counted() && !lack() && last().compareTo(end) < 0;
        }

        /** Whether the day falls in a status of the team screens (the names of the detail endpoints). */
        boolean is(String status) {
            switch (status) {
                case "LackCard":
                    return lack();
                case "Late":
                    return late();
                case "Early":
                    return early();
                case "Normal":
                    return counted() && !lack() && !late() && !early();
                default:
                    return scheduled && kind.equals(status.toLowerCase());
            }
        }

        String resultType() {
            if ("leave".equals(kind)) {
                return "4";
            } else if ("trip".equals(kind)) {
                return "6";
            } else if ("out".equals(kind)) {
                return "7";
            } else if (!scheduled) {
                return overtime ? "5" : "9";
            } else if (future) {
                return "8";
            } else if (lack()) {
                return "3";
            }
            return late() ? "1" : early() ? "2" : overtime ? "5" : "0";
        }

        String shiftName(Store st) {
            return scheduled ? shift(st).optString("shiftName") : "休息";
        }
    }

    private static Day day(Store st, String cid, LocalDate d) throws Exception {
        Day r = new Day();
        JSONObject shift = shift(st);
        r.start = shift.optString("startWorkTime");
        r.end = shift.optString("endWorkTime");
        JSONArray days = shift.optJSONArray("workDays");
        for (int i = 0; !d.isBefore(LocalDate.parse(shift.optString("scheduleFrom", "2000-01-01"))) && i < days.length(); i++) {
            r.scheduled |= days.optInt(i) == d.getDayOfWeek().getValue();
        }
        r.future = d.isAfter(LocalDate.now());
        String from = d + " " + r.start + ":00";
        String to = d + " " + r.end + ":00";
        TreeSet<String> times = new TreeSet<>();
        for (JSONArray list : new JSONArray[]{st.list("clock", "punches"), st.list("team", "punches")}) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject p = list.getJSONObject(i);
                if (cid.equals(p.optString("customerId")) && d.toString().equals(p.optString("date"))
                        && p.optString("time").length() >= 5) {
                    times.add(p.optString("time").substring(0, 5));
                }
            }
        }
        JSONArray tasks = st.list("myapply", "attTasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            if (!cid.equals(t.optString("customerId")) || !active(t)) {
                continue;
            }
            String kind = t.optString("kind");
            if ("sign".equals(kind) && "0".equals(t.optString("auditStatus")) && t.optString("signTime").startsWith(d.toString())) {
                times.add(t.optString("signTime").substring(11, 16));
            } else if ("overtime".equals(kind) && t.optString("startTime").startsWith(d.toString())) {
                r.overtime = true;
            } else if (("leave".equals(kind) || "trip".equals(kind) || "out".equals(kind)) && r.kind.isEmpty()
                    && t.optString("startTime").compareTo(to) < 0 && t.optString("endTime").compareTo(from) > 0) {
                r.kind = kind;
            }
        }
        r.times.addAll(times);
        return r;
    }

    private static JSONObject shift(Store st) {
        return st.section("clock").optJSONObject("shift");
    }

    /** Minutes of the shift between from and to ("HH:mm"), less its rest. */
    private static int workMinutes(Store st, String from, String to) {
        JSONObject shift = shift(st);
        int a = Math.max(minutes(shift.optString("startWorkTime")), minutes(from));
        int b = Math.min(minutes(shift.optString("endWorkTime")), minutes(to));
        int rest = Math.min(b, minutes(shift.optString("restEnd"))) - Math.max(a, minutes(shift.optString("restStart")));
        return Math.max(0, b - a - Math.max(0, rest));
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static List<JSONObject> departments(Store st, String managerId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = st.list("team", "departments");
        for (int i = 0; i < all.length(); i++) {
            JSONArray ids = all.getJSONObject(i).optJSONArray("managerIds");
            for (int j = 0; ids != null && j < ids.length(); j++) {
                if (managerId.equals(ids.optString(j))) {
                    out.add(all.getJSONObject(i));
                    break;
                }
            }
        }
        return out;
    }

    /** The members of the departments the manager heads, as people (see person), by pin. */
    private static List<JSONObject> team(Store st, String managerId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray members = st.list("team", "members");
        for (JSONObject d : departments(st, managerId)) {
            for (int i = 0; i < members.length(); i++) {
                if (d.optString("code").equals(members.getJSONObject(i).optString("deptCode"))) {
                    out.add(person(st, members.getJSONObject(i)));
                }
            }
        }
        out.sort((a, b) -> a.optString("personPin").compareTo(b.optString("personPin")));
        return out;
    }

    /** A member as {customerId, personName, personPin, avatarUrl, positionName}, from the account if any. */
    private static JSONObject person(Store st, JSONObject m) throws Exception {
        if (m == null) {
            return null;
        }
        JSONObject a = st.accountById(m.optString("customerId"));
        JSONObject src = a != null ? a : m;
        return new JSONObject().put("customerId", m.optString("customerId")).put("personName", src.optString("name"))
                .put("personPin", src.optString("pin")).put("avatarUrl", src.optString("avatarUrl"))
                .put("positionName", m.optString("positionName"));
    }

    private static JSONObject member(List<JSONObject> team, JSONObject task) {
        for (JSONObject p : team) {
            if (p.optString("customerId").equals(task.optString("customerId"))) {
                return p;
            }
        }
        return new JSONObject();
    }

    private static boolean active(JSONObject t) {
        return "0".equals(t.optString("auditStatus")) || "1".equals(t.optString("auditStatus"));
    }

    /** The team's active applications of kind overlapping month ("yyyy-MM"), newest applied first. */
    private static List<JSONObject> monthTasks(Store st, List<JSONObject> team, String kind, String month) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        LocalDate first = day(month + "-1");
        if (first == null) {
            return out;
        }
        String from = first + " 00:00:00";
        String to = first.plusMonths(1) + " 00:00:00";
        JSONArray tasks = st.list("myapply", "attTasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            if (kind.equals(t.optString("kind")) && active(t) && member(team, t).length() > 0
                    && t.optString("startTime").compareTo(to) < 0 && t.optString("endTime").compareTo(from) >= 0) {
                out.add(t);
            }
        }
        out.sort((a, b) -> b.optString("applyTime").compareTo(a.optString("applyTime")));
        return out;
    }

    /** The team's (or one member's) active retroactive sign-ins whose sign time is in month, by sign time. */
    private static List<JSONObject> monthSigns(Store st, List<JSONObject> team, String month, String cid) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        LocalDate first = day(month + "-1");
        JSONArray tasks = st.list("myapply", "attTasks");
        for (int i = 0; first != null && i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            if ("sign".equals(t.optString("kind")) && active(t) && member(team, t).length() > 0
                    && (cid == null || cid.equals(t.optString("customerId")))
                    && t.optString("signTime").startsWith(first.toString().substring(0, 7))) {
                out.add(t);
            }
        }
        out.sort((a, b) -> a.optString("signTime").compareTo(b.optString("signTime")));
        return out;
    }

    private static JSONArray tripRows(Store st, Req req, String kind) throws Exception {
        List<JSONObject> team = team(st, cid(req));
        JSONArray out = new JSONArray();
        for (JSONObject t : monthTasks(st, team, kind, req.param("attDate"))) {
            JSONObject r = row(member(team, t), "personName", "personPin", "avatarUrl").put("taskId", t.optString("taskId"))
                    .put("timeLong", t.optString("timeLong")).put("startDatetime", t.optString("startTime"))
                    .put("endDatetime", t.optString("endTime")).put("applyTime", t.optString("applyTime"));
            if ("leave".equals(kind)) {
                r.put("leaveTypeName", t.optString("businessTypeName")).put("leaveLong", t.optString("timeLong"));
            }
            out.put(r);
        }
        return out;
    }

    // ---------------------------------------------------------------- meal orders

    private static void registerOrder(StubServer s, Store st) {
        // The app's dining halls; count = portions of this month's orders that were not cancelled.
        s.on("GET", "/api/v1/pos/getDiningInfo", req -> {
            String month = LocalDate.now().toString().substring(0, 7);
            JSONArray out = new JSONArray();
            for (JSONObject h : byApp(st, "halls", appId(req))) {
                int n = 0;
                for (JSONObject o : orders(st)) {
                    if (h.optString("id").equals(o.optString("diningHallId")) && o.optString("useTime").startsWith(month)
                            && !"2".equals(o.optString("orderStatus"))) {
                        n += portions(o);
                    }
                }
                out.put(row(h, "id", "name", "img", "remark").put("count", String.valueOf(n)));
            }
            return StubServer.ok(out);
        });

        s.on("GET", "/api/v1/pos/getOrderParm", req -> {
            JSONObject p = st.section("order").optJSONObject("parm");
            JSONArray types = new JSONArray();
            for (JSONObject t : list(st, "mealTypes")) {
                types.put(row(t, "mealTypeId", "mealTypeName", "mealTypeLimit"));
            }
            return StubServer.ok(row(p, "start", "end", "productLimit").put("mealTypeList", types));
        });

        // A hall's products of a bookable day, by meal type; [] on other days.
        s.on("GET", "/api/v1/pos/getMealProductInfo", req -> {
            LocalDate d = day(req.param("date"));
            JSONArray out = new JSONArray();
            if (d == null || !bookable(st, d)) {
                return StubServer.ok(out);
            }
            for (JSONObject t : list(st, "mealTypes")) {
                JSONArray products = new JSONArray();
                for (JSONObject p : list(st, "products")) {
                    if (p.optString("hallId").equals(req.param("diningHallId")) && p.optString("mealTypeId").equals(t.optString("mealTypeId"))) {
                        products.put(row(p, "id", "name", "img", "price", "remark").put("productCount", "0"));
                    }
                }
                if (products.length() > 0) {
                    out.put(new JSONObject().put("mealType", row(t, "mealTypeId", "mealTypeName")).put("productList", products));
                }
            }
            return StubServer.ok(out);
        });

        s.on("POST", "/api/v1/pos/checkOrder", req -> checkOrder(st, req));

        // The person's orders of a day, and a "not ordered" row for each meal type without one.
        s.on("GET", "/api/v1/pos/getOrderListByPersonAndDate", req -> {
            LocalDate d = day(req.param("date"));
            JSONArray out = new JSONArray();
            for (JSONObject t : d == null ? new ArrayList<JSONObject>() : list(st, "mealTypes")) {
                boolean any = false;
                for (JSONObject o : orders(st)) {
                    if (o.optString("personId").equals(req.param("personId")) && d.toString().equals(o.optString("useTime"))
                            && t.optString("mealTypeId").equals(o.optString("mealTypeId"))) {
                        out.put(orderRow(st, o));
                        any = true;
                    }
                }
                if (!any) {
                    out.put(row(t, "mealTypeId", "mealTypeName").put("orderId", "").put("orderStatus", "0")
                            .put("diningHallId", "").put("diningHallName", ""));
                }
            }
            return StubServer.ok(out);
        });

        s.on("GET", "/api/v1/pos/getOrderInfo", req -> {
            JSONObject o = myOrder(st, req);
            if (o == null) {
                return StubServer.fail("订单不存在");
            }
            JSONObject r = orderRow(st, o);
            for (String k : new String[]{"orderTime", "eatTime", "orderComment", "totalPrice"}) {
                r.put(k, o.optString(k));
            }
            return StubServer.ok(r.put("productList", o.getJSONArray("products")));
        });

        s.on("GET", "/api/v1/pos/cancelOrder", req -> {
            JSONObject o = myOrder(st, req);
            if (o == null || !"1".equals(status(o))) {
                return StubServer.fail(o == null ? "订单不存在" : "该订单不能取消");
            }
            o.put("orderStatus", "2");
            return StubServer.ok(null, "取消成功");
        });

        s.on("POST", "/api/v1/pos/sendComment", req -> {
            JSONObject o = myOrder(st, req);
            if (o == null || !"4".equals(status(o))) {
                return StubServer.fail(o == null ? "订单不存在" : "该订单不能评价");
            }
            o.put("orderStatus", "5").put("orderComment", req.param("orderComment").trim());
            return StubServer.ok(null, "评价成功");
        });

        // The person's dined orders of a month and their sum.
        s.on("GET", "/api/v1/pos/getStoreDetailByPerson", req -> {
            JSONArray rows = new JSONArray();
            BigDecimal sum = BigDecimal.ZERO;
            for (JSONObject o : orders(st)) {
                String status = status(o);
                if (o.optString("personId").equals(req.param("personId")) && !req.param("date").isEmpty()
                        && o.optString("useTime").startsWith(req.param("date")) && ("4".equals(status) || "5".equals(status))) {
                    JSONObject r = orderRow(st, o);
                    rows.put(new JSONObject().put("orderId", o.optString("orderId")).put("mealTypeName", r.optString("mealTypeName"))
                            .put("diningHallName", r.optString("diningHallName")).put("eatTime", o.optString("eatTime"))
                            .put("totalPrice", o.optString("totalPrice")));
                    sum = sum.add(new BigDecimal(o.optString("totalPrice")));
                }
            }
            return StubServer.ok(new JSONObject().put("monthTotalPrice", sum.toPlainString()).put("orderRecord", rows));
        });

        // Orders of a day not cancelled, counted per meal type and hall.
        s.on("GET", "/api/v1/pos/getPosOrderStats", req -> {
            LocalDate d = day(req.param("date"));
            JSONArray out = new JSONArray();
            for (JSONObject t : d == null ? new ArrayList<JSONObject>() : list(st, "mealTypes")) {
                JSONArray halls = new JSONArray();
                for (JSONObject h : byApp(st, "halls", appId(req))) {
                    halls.put(new JSONObject().put("hallingCode", h.optString("id")).put("hallingName", h.optString("name"))
                            .put("count", String.valueOf(dayOrders(st, d, t, h).size())));
                }
                out.put(new JSONObject().put("mealType", row(t, "mealTypeId", "mealTypeName")).put("diningHallList", halls));
            }
            return StubServer.ok(out);
        });

        // Per hall with orders: the products ordered for a day and meal type, summed.
        s.on("GET", "/api/v1/pos/getPosStatisticalInfo", req -> {
            LocalDate d = day(req.param("date"));
            JSONObject t = Store.find(st.list("order", "mealTypes"), "mealTypeId", req.param("mealTypeId"));
            JSONArray out = new JSONArray();
            for (JSONObject h : d == null || t == null ? new ArrayList<JSONObject>() : byApp(st, "halls", appId(req))) {
                Map<String, JSONObject> products = new LinkedHashMap<>();
                BigDecimal total = BigDecimal.ZERO;
                for (JSONObject o : dayOrders(st, d, t, h)) {
                    JSONArray items = o.getJSONArray("products");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        JSONObject p = products.get(item.optString("id"));
                        if (p == null) {
                            p = row(item, "name", "price").put("productCount", "0");
                            products.put(item.optString("id"), p);
                        }
                        p.put("productCount", String.valueOf(p.optInt("productCount") + item.optInt("productCount")));
                    }
                    total = total.add(new BigDecimal(o.optString("totalPrice")));
                }
                if (!products.isEmpty()) {
                    out.put(new JSONObject().put("mealTypeName", t.optString("mealTypeName")).put("diningHallName", h.optString("name"))
                            .put("productList", new JSONArray(products.values())).put("totalPrice", total.toPlainString()));
                }
            }
            return StubServer.ok(out);
        });
    }

    /**
     * Stores one order per entry of body.order, all or none: a bookable day, a known hall and meal type,
     * its products with counts from 1 to productLimit, at most mealTypeLimit products, and no other
     * order of the person for that day and meal type. Totals are computed from the product prices.
     */
    private static JSONObject checkOrder(Store st, Req req) throws Exception {
        JSONArray entries = req.body.optJSONArray("order");
        if (entries == null || entries.length() == 0) {
            return StubServer.fail("请选择菜品");
        }
        int limit = st.section("order").optJSONObject("parm").optInt("productLimit");
        String pin = req.user().optString("pin");
        List<JSONObject> made = new ArrayList<>();
        BigDecimal all = BigDecimal.ZERO;
        int portions = 0;
        for (int i = 0; i < entries.length(); i++) {
            JSONObject e = entries.getJSONObject(i);
            LocalDate d = day(e.optString("useTime"));
            JSONObject hall = Store.find(st.list("order", "halls"), "id", e.optString("diningHallId"));
            JSONObject type = Store.find(st.list("order", "mealTypes"), "mealTypeId", e.optString("mealTypeId"));
            if (d == null || hall == null || type == null) {
                return StubServer.fail("订单信息有误");
            }
            String what = d + " " + type.optString("mealTypeName");
            if (!bookable(st, d)) {
                return StubServer.fail(what + "不可预订");
            }
            for (JSONObject o : orders(st)) {
                if (pin.equals(o.optString("personId")) && d.toString().equals(o.optString("useTime"))
                        && type.optString("mealTypeId").equals(o.optString("mealTypeId")) && !"2".equals(o.optString("orderStatus"))) {
                    return StubServer.fail(what + "已预订过");
                }
            }
            JSONArray items = e.optJSONArray("productList");
            if (items == null || items.length() == 0 || items.length() > type.optInt("mealTypeLimit")) {
                return StubServer.fail(what + "最多可选" + type.optInt("mealTypeLimit") + "种菜品");
            }
            JSONArray products = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (int j = 0; j < items.length(); j++) {
                JSONObject p = Store.find(st.list("order", "products"), "id", items.getJSONObject(j).optString("id"));
                int n = items.getJSONObject(j).optInt("productCount");
                if (p == null || !p.optString("hallId").equals(hall.optString("id"))
                        || !p.optString("mealTypeId").equals(type.optString("mealTypeId"))) {
                    return StubServer.fail(what + "菜品有误");
                }
                if (n < 1 || n > limit) {
                    return StubServer.fail(p.optString("name") + "数量须为1到" + limit + "份");
                }
                products.put(row(p, "id", "name", "price", "img", "remark").put("productCount", String.valueOf(n)));
                total = total.add(new BigDecimal(p.optString("price")).multiply(BigDecimal.valueOf(n)));
                portions += n;
            }
            made.add(new JSONObject().put("appId", hall.optString("appId")).put("personId", pin)
                    .put("diningHallId", hall.optString("id")).put("mealTypeId", type.optString("mealTypeId"))
                    .put("useTime", d.toString()).put("orderStatus", "1").put("eatTime", "").put("orderComment", "")
                    .put("products", products).put("totalPrice", total.toPlainString()));
            all = all.add(total);
        }
        String now = LocalDateTime.now().format(FMT);
        for (JSONObject o : made) {
            st.list("order", "orders").put(o.put("orderId", st.newId()).put("orderTime", now));
        }
        return StubServer.ok(null, "订餐成功," + made.size() + "个订单,共" + portions + "份,合计¥" + all.toPlainString());
    }

    /** Whether orders are taken for d: the parm's window of end days from today (start "1": tomorrow). */
    private static boolean bookable(Store st, LocalDate d) {
        JSONObject p = st.section("order").optJSONObject("parm");
        LocalDate first = LocalDate.now().plusDays("1".equals(p.optString("start")) ? 1 : 0);
        return !d.isBefore(first) && d.isBefore(first.plusDays(p.optInt("end")));
    }

    /** The order's status as the app sees it: a booked order whose day has passed was not eaten ("3"). */
    private static String status(JSONObject o) {
        String s = o.optString("orderStatus");
        return "1".equals(s) && o.optString("useTime").compareTo(LocalDate.now().toString()) < 0 ? "3" : s;
    }

    private static JSONObject orderRow(Store st, JSONObject o) throws Exception {
        JSONObject type = Store.find(st.list("order", "mealTypes"), "mealTypeId", o.optString("mealTypeId"));
        JSONObject hall = Store.find(st.list("order", "halls"), "id", o.optString("diningHallId"));
        return new JSONObject().put("orderId", o.optString("orderId")).put("orderStatus", status(o))
                .put("mealTypeId", o.optString("mealTypeId")).put("mealTypeName", type == null ? "" : type.optString("mealTypeName"))
                .put("diningHallId", o.optString("diningHallId")).put("diningHallName", hall == null ? "" : hall.optString("name"));
    }

    /** The signed-in person's order of parameter orderId, or null. */
    private static JSONObject myOrder(Store st, Req req) {
        JSONObject o = Store.find(st.list("order", "orders"), "orderId", req.param("orderId"));
        return o != null && req.user().optString("pin").equals(o.optString("personId")) ? o : null;
    }

    private static List<JSONObject> dayOrders(Store st, LocalDate d, JSONObject type, JSONObject hall) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : orders(st)) {
            if (d.toString().equals(o.optString("useTime")) && type.optString("mealTypeId").equals(o.optString("mealTypeId"))
                    && hall.optString("id").equals(o.optString("diningHallId")) && !"2".equals(o.optString("orderStatus"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static int portions(JSONObject o) {
        int n = 0;
        JSONArray items = o.optJSONArray("products");
        for (int i = 0; items != null && i < items.length(); i++) {
            n += items.optJSONObject(i).optInt("productCount");
        }
        return n;
    }

    private static List<JSONObject> orders(Store st) {
        return list(st, "orders");
    }

    private static List<JSONObject> list(Store st, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = st.list("order", key);
        for (int i = 0; i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    private static List<JSONObject> byApp(Store st, String key, String appId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(st, key)) {
            if (appId.equals(o.optString("appId"))) {
                out.add(o);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- common

    private static JSONObject page(JSONArray all, Req req) {
        return StubServer.ok(StubServer.page(all, req, "pageNo", "pageSize"));
    }

    private static String cid(Req req) {
        String cid = req.param("customerId");
        return cid.isEmpty() ? req.user().optString("customerId") : cid;
    }

    private static String appId(Req req) {
        String appId = req.param("appId");
        return appId.isEmpty() ? req.user().optString("appId") : appId;
    }

    /** A date given as "Y-M-D" (padded or not), or null. */
    private static LocalDate day(String text) {
        String t = StubServer.time(text, false);
        try {
            return t.isEmpty() ? null : LocalDate.parse(t.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A new object with the given keys of src as strings. */
    private static JSONObject row(JSONObject src, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            o.put(k, src.optString(k));
        }
        return o;
    }

    /** A number with at most two decimals and no trailing zeros, e.g. "8", "1.5". */
    private static String num(double v) {
        return BigDecimal.valueOf(Math.round(v * 100) / 100.0).stripTrailingZeros().toPlainString();
    }
}
