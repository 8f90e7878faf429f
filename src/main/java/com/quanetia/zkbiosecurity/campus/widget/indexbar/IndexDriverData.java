/*
 * Holds a driver's name, its pinyin from PinYinUtil, and a settable id and telephone. compareTo
 * orders by pinyin, using the name when the pinyin is empty, then breaks ties by name; id and
 * telephone play no part.
 */
package com.quanetia.zkbiosecurity.campus.widget.indexbar;

/**
 * A driver in the indexed driver list: name with its upper-case pinyin, id and telephone. Sorted
 * like IndexBarData.
 */
public class IndexDriverData implements Comparable<IndexDriverData> {
    private final String name;
    private final String pinyin;
    private String id;
    private String telephone;

    public IndexDriverData(String name) {
        // A null name becomes "", so compareTo never meets null.
        this.name = name == null ? "" : name;
        this.pinyin = PinYinUtil.toPinyin(this.name);
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public int compareTo(IndexDriverData other) {
        String key = pinyin.isEmpty() ? name : pinyin;
        String otherKey = other.pinyin.isEmpty() ? other.name : other.pinyin;
        // String.compareTo compares character codes, so upper case sorts before lower case. A name
        // "Adam" with empty pinyin sorts before pinyin "ZHANG".
        int result = key.compareTo(otherKey);
        return result != 0 ? result : name.compareTo(other.name);
    }
}
