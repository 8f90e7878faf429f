/*
 * Shared constants holding the strings "true" and "false".
 */
package com.quanetia.zkbiosecurity.campus.view.general;

/**
 * @Description: 字符串常量
 */
public class ConstantUtil {
    public static final String   TRUE = "true";
    public static final String   FALSE = "false";
}
