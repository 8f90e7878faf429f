/*
 * Callback reporting the name and position of the item that was selected.
 */
package com.quanetia.zkbiosecurity.campus.listener;

/**
 * 公共item选中有position
 **/
public interface BottomDialogListener {
    void onItemSelected(String itemName, int itemPosition);
}
