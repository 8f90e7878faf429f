package com.quanetia.zkbiosecurity.campus.widget.indexbar;

/**
 * A name in an indexed list, with its upper-case pinyin ("" when it has no Chinese characters).
 * Sorted by pinyin (by name where the pinyin is empty), then by name.
 */
public class IndexBarData implements Comparable<IndexBarData> {
    private final String name;
    private final String pinyin;

    public IndexBarData(String name) {
        this.name = name == null ? "" : name;
        this.pinyin = PinYinUtil.toPinyin(this.name);
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int compareTo(IndexBarData other) {
        String key = pinyin.isEmpty() ? name : pinyin;
        String otherKey = other.pinyin.isEmpty() ? other.name : other.pinyin;
        int result = key.compareTo(otherKey);
        return result != 0 ? result : name.compareTo(other.name);
    }
}
