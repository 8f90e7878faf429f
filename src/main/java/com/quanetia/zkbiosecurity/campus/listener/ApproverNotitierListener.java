/*
 * Callbacks for a click on an item by its position, or on the last item.
 */
package com.quanetia.zkbiosecurity.campus.listener;

public interface ApproverNotitierListener {

    void onItemClick(int position);

    void onLastItemClick();
}
