/*
 * Callback that passes an int amount, a selected flag and a ProductData.
 */
package com.quanetia.zkbiosecurity.campus.listener;

import com.quanetia.zkbiosecurity.campus.model.ProductData;

public interface ShoppingCartListener {
    void onEditCartClick(int productTotalAmount, boolean isSelected, ProductData product);
}
