// Stand-in for the app's backend, area my team and meal orders (spec myteam_order.md).
package com.quanetia.zkbiosecurity.campus.stub;

class TeamOrderHandler {

    static void register(StubServer s) {
    }
}
