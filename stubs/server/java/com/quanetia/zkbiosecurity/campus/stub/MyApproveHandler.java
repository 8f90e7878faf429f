// Stand-in for the app's backend, area approving others' applications (spec myapprove.md).
package com.quanetia.zkbiosecurity.campus.stub;

class MyApproveHandler {

    static void register(StubServer s) {
    }
}
