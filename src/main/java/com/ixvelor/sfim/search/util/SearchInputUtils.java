/*
 * Decides whether typed search text is worth searching, based on Chinese characters, digits and
 * length.
 */
package com.ixvelor.sfim.search.util;

/** 搜索输入条件工具 */
public final class SearchInputUtils {

    /**
     * 含中文即可查询；纯数字需多于4位才可查询；其他输入需至少2个字符才可查询
     *
     * @param name 查询的内容
     */
    public static boolean shouldSearch(String name) {
        // Examples: "ab" and "12345" pass, "a" and "1234" fail. name must not be null, since the
        // length checks would then throw.
        return containsChinese(name)
                || name.length() > 1 && !name.matches("[0-9]+")
                || name.length() > 4 && name.matches("[0-9]+");
    }

    public static boolean containsChinese(String s) {
        if (s == null || "".equals(s.trim()))
            return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isChinese(char c) {
        // The range 0x4E00 to 0x9FA5 lies inside the CJK Unified Ideographs block.
        return c >= 0x4E00 && c <= 0x9FA5;
    }
}
