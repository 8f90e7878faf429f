/*
 * Declares a BaseData subclass that adds no fields or methods of its own.
 */
package com.quanetia.zkbiosecurity.campus.model;

public class ApproveMeetingPersonData extends BaseData{

}
