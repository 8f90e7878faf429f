// Stand-in for the app's backend, area settings, visitors, cars and devices (spec settings_visitors_car_device.md).
package com.quanetia.zkbiosecurity.campus.stub;

class SettingsHandler {

    static void register(StubServer s) {
    }
}
