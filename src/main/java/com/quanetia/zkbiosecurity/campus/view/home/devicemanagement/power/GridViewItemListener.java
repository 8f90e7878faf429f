/*
 * Callback from the power grid's cells; GridViewAdapter calls only onItemClick.
 */
package com.quanetia.zkbiosecurity.campus.view.home.devicemanagement.power;

public interface GridViewItemListener {
    void onItemClick(String id, int status);
    void onItemLongClick(String id, boolean status);
}
