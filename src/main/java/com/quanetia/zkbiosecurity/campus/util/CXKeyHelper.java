package com.quanetia.zkbiosecurity.campus.util;

/**
 * Only a field type in ChooseCityActivity; nothing calls into it.
 */
public class CXKeyHelper {
}
