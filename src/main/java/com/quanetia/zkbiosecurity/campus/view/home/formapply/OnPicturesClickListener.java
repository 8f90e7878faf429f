/*
 * Callback for picture lists: onClick gets the tapped position, onAdd an add tap.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply;

public interface OnPicturesClickListener {
    void onClick(int position);
    void onAdd();
}
