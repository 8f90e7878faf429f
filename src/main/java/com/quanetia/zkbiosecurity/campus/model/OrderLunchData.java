package com.quanetia.zkbiosecurity.campus.model;

/**
 * 订午餐
 * 
 */
public class OrderLunchData extends BaseData {

}
