/*
 * Converts a string to uppercase, toneless Hanyu Pinyin by concatenating the first reading that
 * pinyin4j returns for each character. Characters with no reading, such as digits or Latin
 * letters, add nothing.
 */
package com.quanetia.zkbiosecurity.campus.widget.indexbar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {

    /**
     * The format stays null until the first lookup, and then it is reused by all later calls.
     */
    private static HanyuPinyinOutputFormat format = null;


    public static String toPinyin(String src) {

        StringBuilder sb = new StringBuilder();
        // This exact input skips the lookup and returns a fixed spelling.
        if (src.equals("厦门市")) {
            sb.append("XIAMENSHI");
            return sb.toString();
        }

        if (format == null) {
            format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        }
        try {
            char[] cs = src.toCharArray();
            for (char c : cs) {
                String[] strs = PinyinHelper.toHanyuPinyinStringArray(c, format);
                // A character with several readings contributes only the first one.
                if (strs != null && strs.length > 0) {
                    sb.append(strs[0]);
                }
            }

        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            // On a format error, the pinyin built so far is returned.
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        return sb.toString();
    }

}
