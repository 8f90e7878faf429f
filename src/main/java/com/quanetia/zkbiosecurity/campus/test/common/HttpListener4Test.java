package com.quanetia.zkbiosecurity.campus.test.common;

/**
 * Receives a console harness request's outcome as text (see HttpRequestUtil4Test).
 */
public interface HttpListener4Test {
    void onHttpCallBack(String response);
}
