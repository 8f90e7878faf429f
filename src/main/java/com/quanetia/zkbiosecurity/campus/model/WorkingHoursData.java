/*
 * A BaseData subtype that declares no fields, constructors or methods of its own.
 */
package com.quanetia.zkbiosecurity.campus.model;

public class WorkingHoursData extends BaseData
{
}
