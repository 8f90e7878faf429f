package com.quanetia.zkbiosecurity.campus.model;

/**
 * 订晚餐
 * 
 */
public class OrderDinnerData extends BaseData {

}
