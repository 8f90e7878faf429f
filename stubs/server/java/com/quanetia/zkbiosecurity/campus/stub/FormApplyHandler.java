// Stand-in for the app's backend, area forms to apply for leave, overtime, trips, rooms, cars, buses, meetings (spec home_formapply.md).
package com.quanetia.zkbiosecurity.campus.stub;

class FormApplyHandler {

    static void register(StubServer s) {
    }
}
