/*
 * An empty BaseData subclass that adds no fields, parsing or methods.
 */
package com.quanetia.zkbiosecurity.campus.model;

public class OrderBreakfastData extends BaseData {
}
