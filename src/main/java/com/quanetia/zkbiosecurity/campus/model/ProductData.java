/*
 * Holds one product entry plus its cart state. The JSON constructor copies id, name, img, price,
 * remark and productCount, each only when present and each through the inherited trimNull.
 * shopCartNumber, maxNumber and the in-cart flag are never read from JSON; they start at 0, 0 and
 * false until their setters are called. The no-argument constructor leaves every field unset.
 * String getters return an empty string whenever StringUtils.checkNull flags the value.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class ProductData extends BaseData {
    private String id;
    private String name;
    private String img;
    private String price;
    private String remark;
    private String productCount;

    /**
     * Cart state kept only in memory. No constructor reads these fields, so a product built from
     * JSON reports 0, 0 and false until the caller sets them.
     */
    private int shopCartNumber;
    private int maxNumber;
    private boolean isInShopCart;

    /**
     * Java inserts the same no-argument BaseData call that the other constructor makes explicitly.
     */
    public ProductData(JSONObject obj) {
        if (obj != null) {
            if (obj.has("id")) {
                this.id = trimNull(obj.optString("id"));
            }
            if (obj.has("name")) {
                this.name = trimNull(obj.optString("name"));
            }
            if (obj.has("img")) {
                this.img = trimNull(obj.optString("img"));
            }
            // Price is stored as text; optString turns a JSON 12.5 into "12.5".
            if (obj.has("price")) {
                this.price = trimNull(obj.optString("price"));
            }
            if (obj.has("remark")) {
                this.remark = trimNull(obj.optString("remark"));
            }
            if (obj.has("productCount")) {
                this.productCount = trimNull(obj.optString("productCount"));
            }
        }
    }

    public ProductData() {
        super();
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return StringUtils.checkNull(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return StringUtils.checkNull(img) ? "" : img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return StringUtils.checkNull(price) ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return StringUtils.checkNull(remark) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProductCount() {
        return StringUtils.checkNull(productCount) ? "" : productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public int getShopCartNumber() {
        return shopCartNumber;
    }

    public void setShopCartNumber(int shopCartNumber) {
        this.shopCartNumber = shopCartNumber;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public boolean isInShopCart() {
        return isInShopCart;
    }

    /**
     * Writes the isInShopCart field. The setter drops the "is" prefix so it pairs with
     * isInShopCart().
     */
    public void setInShopCart(boolean inShopCart) {
        isInShopCart = inShopCart;
    }

}
