// Stand-in for the app's backend, area "my applications" (spec myapply.md). Seed "myapply":
// attTasks = attendance applications {taskId, kind (sign...), customerId, auditStatus ("1" pending),
// applyTime, signTime, shiftName, remark, shiftCardValid, approvers [{customerId, auditResult}]}.
package com.quanetia.zkbiosecurity.campus.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class MyApplyHandler {

    static void register(StubServer s) {
        final Store st = s.store();

        // The applicant's retroactive sign-in applications still awaiting approval, newest first.
        s.on("POST", "/api/v1/att/getNoApprovalSign", req -> {
            String cid = req.param("customerId");
            if (cid.isEmpty()) {
                cid = req.user().optString("customerId");
            }
            String filter = req.param("filter").trim();
            JSONArray tasks = st.list("myapply", "attTasks");
            List<JSONObject> hits = new ArrayList<>();
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject t = tasks.getJSONObject(i);
                if ("sign".equals(t.optString("kind")) && cid.equals(t.optString("customerId"))
                        && "1".equals(t.optString("auditStatus"))) {
                    JSONObject row = signItem(st, t);
                    if (filter.isEmpty() || (row.optString("remark") + " " + row.optString("shiftName") + " "
                            + row.optString("signTime") + " " + row.optString("auditNote")).contains(filter)) {
                        hits.add(row);
                    }
                }
            }
            hits.sort((a, b) -> b.optString("applyTime").compareTo(a.optString("applyTime")));
            return StubServer.ok(StubServer.page(new JSONArray(hits), req, "pageNo", "pageSize"));
        });
    }

    /**
     * A sign application as its list row: applicant, current approver (auditNote), and the month's
     * count of the applicant's sign applications not refused or cancelled.
     */
    static JSONObject signItem(Store st, JSONObject t) throws Exception {
        JSONObject applicant = st.accountById(t.optString("customerId"));
        String note = "";
        JSONArray approvers = t.optJSONArray("approvers");
        for (int i = 0; approvers != null && i < approvers.length(); i++) {
            JSONObject a = approvers.getJSONObject(i);
            if ("1".equals(a.optString("auditResult"))) {
                JSONObject p = st.accountById(a.optString("customerId"));
                note = p == null ? "" : p.optString("name");
                break;
            }
        }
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
        r.put("auditNote", note);
        r.put("shiftName", t.optString("shiftName"));
        r.put("shiftCardValid", t.optString("shiftCardValid"));
        r.put("applyTime", t.optString("applyTime"));
        r.put("signTime", t.optString("signTime"));
        return r;
    }
}
