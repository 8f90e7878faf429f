// Stand-in for the app's backend, area me/clock/entrance (spec me_clock_entrance.md) and the
// door event records. Seed "entrance": doors (with appId), records (door events by doorId;
// doorName/areaName come from the door).
package com.quanetia.zkbiosecurity.campus.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class MeClockEntranceHandler {

    static void register(StubServer s) {
        final Store st = s.store();

        // A door's (or, with doorId "", every door's of the user's app) events, newest first.
        s.on("GET", "/api/v1/acc/getDoorRecord", req -> {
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
            return StubServer.ok(StubServer.page(new JSONArray(hits), req, "currentPage", "pageSize"));
        });
    }
}
