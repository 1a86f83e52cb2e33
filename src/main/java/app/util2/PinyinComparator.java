/*
 * Orders CheckableItem entries by sort name so Chinese, Latin and numeric names interleave
 * alphabetically by pinyin. compare treats equal titles as equal and otherwise defers to
 * compareNames, which also stores each item's lowercase initial as a side effect. compareNames
 * decides on the first character, mapping a Chinese character to its pinyin initial, and otherwise
 * falls back to compareFallback, which walks both names character by character using charType,
 * pinyinOf and digitPrefix.
 */
package app.util2;

import android.text.TextUtils;

import java.util.Comparator;

import app.familyapi.CheckableItem;
import app.pinyin.data.PinyinHelper;

public class PinyinComparator<T extends CheckableItem> implements Comparator<T> {

    /**
     * Returns 0 when either name is empty; otherwise the first position that differs decides, and
     * a shared prefix puts the shorter name first.
     */
    private int compareFallback(String name1, String name2) {
        if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
            return 0;
        }
        char[] chars1 = name1.toCharArray();
        char[] chars2 = name2.toCharArray();
        int len1 = chars1.length;
        int len2 = chars2.length;
        int len = Math.min(len1, len2);
        for (int i = 0; i < len; i++) {
            char char1 = chars1[i];
            char char2 = chars2[i];
            int type1 = charType(char1);
            int type2 = charType(char2);
            // Different kinds order by their type codes: English 1, Chinese 2, digit 3, other 4.
            if (type1 != type2) {
                return type1 - type2;
            }
            if (type1 == CHINESE) {
                if (char1 != char2) {
                    String py1 = pinyinOf(char1);
                    String py2 = pinyinOf(char2);
                    if (!TextUtils.isEmpty(py1)) {
                        int cmp = py1.compareTo(py2);
                        if (cmp != 0) {
                            return cmp;
                        }
                    }
                }
            } else if (type1 == DIGIT) {
                // Whole digit runs from this position compare as numbers, so "a9" sorts before
                // "a12" because 9 - 12 is negative; equal runs let the loop continue.
                String rest1 = name1.substring(i);
                String rest2 = name2.substring(i);
                int num1 = digitPrefix(rest1);
                int num2 = digitPrefix(rest2);
                if (num1 != num2) {
                    // A run longer than eight digits sorts after any shorter number; two such runs
                    // compare as equal here and the loop continues.
                    if (num1 == DIGIT_EXCEED) {
                        return 1;
                    }
                    if (num2 == DIGIT_EXCEED) {
                        return -1;
                    }
                    return num1 - num2;
                }
            } else if (type1 == ENGLISH) {
                char l1 = Character.toLowerCase(char1);
                char l2 = Character.toLowerCase(char2);
                if (l1 != l2) {
                    return l1 - l2;
                }
            } else {
                if (char1 != char2) {
                    return char1 - char2;
                }
            }
        }
        return len1 - len2;
    }

    private static boolean isAsciiLetter(char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    private static boolean isAsciiDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    private static int charType(char ch) {
        // The range is the basic CJK unified ideographs block; characters outside it count as
        // OTHER.
        if (ch >= 0x4E00 && ch <= 0x9FA5) {
            return CHINESE;
        }
        if (isAsciiDigit(ch)) {
            return DIGIT;
        }
        if (isAsciiLetter(ch)) {
            return ENGLISH;
        }
        return OTHER;
    }

    private int digitPrefix(String name) {

        int idx = 0;
        int len = name.length();
        while (idx < len
                && name.charAt(idx) >= '0'
                && name.charAt(idx) <= '9') {
            idx++;
        }
        // Up to eight digits stay below 100,000,000 and always fit an int, so subtracting two
        // results cannot overflow; a run with no digits gives Integer.MAX_VALUE.
        if (idx > 8) {
            return DIGIT_EXCEED;
        }
        return idx > 0
                ? Integer.parseInt(name.substring(0, idx))
                : Integer.MAX_VALUE;
    }

    private String pinyinOf(char ch) {
        String py = PinyinHelper.getPinyin(String.valueOf(ch));
        if (TextUtils.isEmpty(py)) {
            py = String.valueOf(ch);
        }
        return py;
    }

    @Override
    public int compare(T a, T b) {
        if (a == null || b == null) {
            return 0;
        }

        // Equal titles tie even if sort names differ, and compareNames is then skipped, so
        // initials are not stored for that pair.
        if (TextUtils.equals(a.getTitle(), b.getTitle())) {
            return 0;
        }
        return compareNames(a, b);
    }

    public int compareNames(T a, T b) {
        String name1 = a.getSortName();
        String name2 = b.getSortName();
        if (name1 == null || name1.length() == 0) {
            return -1;
        }
        if (name2 == null || name2.length() == 0) {
            return 1;
        }
        char char1 = name1.charAt(0);
        char char2 = name2.charAt(0);
        int type1 = charType(char1);
        int type2 = charType(char2);
        if (type1 == CHINESE) {
            char1 = toPinyinLetter(char1);
        }
        if (type2 == CHINESE) {
            char2 = toPinyinLetter(char2);
        }

        // Side effect of comparing: each item whose first character is a letter, or maps to one,
        // gets its lowercase initial stored.
        if (isAsciiLetter(char1)) {
            a.setInitialChar(Character.toLowerCase(char1));
        }

        if (isAsciiLetter(char2)) {
            b.setInitialChar(Character.toLowerCase(char2));
        }


        if (type1 == CHINESE && type2 == CHINESE) {
            return compareFallback(name1, name2);
        }

        // An English name and a Chinese name with the same initial put the English one first; for
        // example "apple" against a Chinese name whose pinyin starts with a returns -1.
        if (type1 == ENGLISH && type2 == CHINESE) {
            char l1 = Character.toLowerCase(char1);
            char l2 = Character.toLowerCase(char2);
            if (l2 == l1) {
                return -1;
            }
            return l1 - l2;
        }
        if (type1 == CHINESE && type2 == ENGLISH) {
            char l1 = Character.toLowerCase(char1);
            char l2 = Character.toLowerCase(char2);
            if (l2 == l1) {
                return 1;
            }
            return l1 - l2;
        }
        // Other mixes of kinds order by type code, so a name starting with a digit follows Chinese
        // and Latin names.
        if (type1 != type2) {
            return type1 - type2;
        }
        if (type1 == ENGLISH) {
            char l1 = Character.toLowerCase(char1);
            char l2 = Character.toLowerCase(char2);
            if (l1 == l2) {
                return compareFallback(name1, name2);
            }
            return l1 - l2;
        }
        return compareFallback(name1, name2);
    }

    public static char toPinyinLetter(char ch) {
        return PinyinHelper.firstLetter(ch);
    }

    private static final int CHINESE = 2;
    private static final int ENGLISH = 1;
    private static final int DIGIT = 3;
    // returned by digitPrefix when the digit run is too long to parse
    private static final int DIGIT_EXCEED = -2;
    private static final int OTHER = 4;
}
