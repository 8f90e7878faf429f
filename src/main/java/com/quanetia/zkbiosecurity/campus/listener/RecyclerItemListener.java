/*
 * Callbacks for a click and for a long click on an item, given by position.
 */
package com.quanetia.zkbiosecurity.campus.listener;

public interface RecyclerItemListener {

    void onItemClick(int itemPosition);

    void onItemLongClick(int itemPosition);

}
