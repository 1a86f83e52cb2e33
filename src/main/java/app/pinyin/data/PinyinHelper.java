/*
 * Maps the first character of a string to its pinyin with a two-stage search over static tables.
 * getPinyin cuts the input to one char and calls lookup. lookup turns that char into a number and
 * rejects it if it lies outside firstCode..lastCode. It then finds which entry of ranges holds the
 * number and binary-searches the matching block table for a row whose first element equals it.
 * firstLetter builds on getPinyin to return only the first letter. All state is static and only
 * read, and a miss is signalled by returning the shared notFound array.
 */
package app.pinyin.data;

import android.text.TextUtils;

/**
 * Looks up the pinyin of a single character in the block tables, each block
 * covering one contiguous range of code points.
 */
public class PinyinHelper {

    /**
     * Bounds of the whole lookup. They equal the start of the first range and the end of the last,
     * so lookup can reject outside input before scanning the ranges.
     */
    static int firstCode = 12295;
    static int lastCode = 63865;
    /**
     * getPinyin compares the one-char input against this and returns null for a space instead of
     * looking it up.
     */
    static String separator = " ";
    /**
     * Sentinel returned on a miss. Callers test it by reference with != rather than by content, so
     * misses must return this very array instance.
     */
    static Object[] notFound = { -1, null, null };

    // Code point ranges; the index of a range selects the block table searched
    static int[][] ranges = { { 12295, 20385 }, { 20386, 20801 },
            { 20802, 21224 }, { 21225, 21642 }, { 21643, 22063 },
            { 22064, 22480 }, { 22481, 22897 }, { 22898, 23313 },
            { 23314, 23729 }, { 23730, 24146 }, { 24147, 24562 },
            { 24563, 24979 }, { 24980, 25395 }, { 25396, 25811 },
            { 25812, 26228 }, { 26229, 26649 }, { 26650, 27067 },
            { 27068, 27483 }, { 27484, 27900 }, { 27901, 28316 },
            { 28317, 28732 }, { 28733, 29149 }, { 29150, 29566 },
            { 29567, 29989 }, { 29990, 30406 }, { 30407, 30823 },
            { 30824, 31240 }, { 31241, 31657 }, { 31658, 32073 },
            { 32074, 32490 }, { 32491, 32907 }, { 32908, 33324 },
            { 33325, 33741 }, { 33742, 34158 }, { 34159, 34576 },
            { 34577, 34993 }, { 34994, 35410 }, { 35411, 35826 },
            { 35827, 36242 }, { 36243, 36658 }, { 36659, 37075 },
            { 37076, 37491 }, { 37492, 37908 }, { 37909, 38325 },
            { 38326, 38744 }, { 38745, 39160 }, { 39161, 39576 },
            { 39577, 39992 }, { 39993, 40408 }, { 40409, 40824 },
            { 40825, 63865 } };

    /**
     * Returns the first char of the pinyin, or the char '0' when getPinyin gives null or an empty
     * string, so '0' stands for no pinyin found.
     */
    public static char firstLetter(char all) {
        String py = getPinyin(String.valueOf(all));
        return TextUtils.isEmpty(py) || py.length() <= 0 ? '0' : py
                .charAt(0);
    }

    public static String getPinyin(String s) {
        try {
            // Null and empty input both return null before any lookup.
            if (s == null || s.length() < 1) {
                return null;
            }
            s = s.substring(0, 1); // 只取第一个
            if (separator.equals(s)) {
                return null;
            }

            String pinyin = null;
            Object[] result = lookup(s);
            // Identity check against the sentinel; any other array is the matched row, whose
            // element 1 holds the pinyin and is turned into a String by concatenation.
            if (result != notFound) {
                pinyin = result[1] + "";
            }

            return pinyin;
        } catch (Exception e) {
            // Any exception during the lookup, such as a table row whose first element is not an
            // Integer, is printed and turned into a null result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Binary search over rows sorted ascending by element 0, an Integer code point; a table out of
     * that order can miss rows that exist. Example: rows keyed 10, 20, 30, 40, 50 and key 40 give
     * low 0, high 4, mid 2 (30), so low becomes 3; mid 3 then holds 40 and that row is returned.
     * An empty table sets high to -1, skips the loop and returns notFound.
     */
    private static Object[] binarySearch(int key, Object[][] a) {
        int low = 0;
        int high = a.length - 1;

        while (low <= high) {
            int mid = (low + high) >> 1;
            Object[] midVal = a[mid];
            int cmp = (Integer) (midVal[0]);

            if (key == cmp)
                return midVal;
            else if (key < cmp)
                high = mid - 1;
            else
                low = mid + 1;
        }
        return notFound;
    }

    private static Object[] lookup(String character) {
        // codePoint reads one UTF-16 char, so this number is the char value and never exceeds
        // 65535.
        int codepoint = codePoint(character);

        // Values outside 12295..63865 skip the range scan entirely.
        if (codepoint < firstCode || codepoint > lastCode) {
            return notFound;
        }

        int rIndex = -1;
        Object[] result = notFound;

        // Linear scan over the 51 ranges. They are contiguous, each starting one past the previous
        // end, so any value that passed the bound check matches exactly one. Example: 20500 lies
        // in {20386, 20801}, index 1.
        for (int rangeIndex = 0; rangeIndex < ranges.length; rangeIndex++) {
            if (codepoint >= ranges[rangeIndex][0]
                    && codepoint <= ranges[rangeIndex][1]) {
                rIndex = rangeIndex;
                break;
            }
        }

        // The range index selects the block table: index 0 uses PinyinTable, index n from 1 to 50
        // uses PinyinBlockn. Since every value within the bounds falls in some range, default is
        // reached only with rIndex still -1, which the bound check rules out.
        switch (rIndex) {
            case 0:
                // Index 0 covers the widest span, 12295 to 20385, and is searched in PinyinTable
                // rather than a numbered block.
                result = binarySearch(codepoint, PinyinTable.table);
                break;
            case 1:
                result = binarySearch(codepoint, PinyinBlock1.table);
                break;
            case 2:
                result = binarySearch(codepoint, PinyinBlock2.table);
                break;
            case 3:
                result = binarySearch(codepoint, PinyinBlock3.table);
                break;
            case 4:
                result = binarySearch(codepoint, PinyinBlock4.table);
                break;
            case 5:
                // Indices 5 to 47 read a field named entries, while 0 to 4 and 48 to 50 read
                // table. Each case must name the field its class declares.
                result = binarySearch(codepoint, PinyinBlock5.entries);
                break;
            case 6:
                result = binarySearch(codepoint, PinyinBlock6.entries);
                break;
            case 7:
                result = binarySearch(codepoint, PinyinBlock7.entries);
                break;
            case 8:
                result = binarySearch(codepoint, PinyinBlock8.entries);
                break;
            case 9:
                result = binarySearch(codepoint, PinyinBlock9.entries);
                break;
            case 10:
                result = binarySearch(codepoint, PinyinBlock10.entries);
                break;
            case 11:
                result = binarySearch(codepoint, PinyinBlock11.entries);
                break;
            case 12:
                result = binarySearch(codepoint, PinyinBlock12.entries);
                break;
            case 13:
                result = binarySearch(codepoint, PinyinBlock13.entries);
                break;
            case 14:
                result = binarySearch(codepoint, PinyinBlock14.entries);
                break;
            case 15:
                result = binarySearch(codepoint, PinyinBlock15.entries);
                break;
            case 16:
                result = binarySearch(codepoint, PinyinBlock16.entries);
                break;
            case 17:
                result = binarySearch(codepoint, PinyinBlock17.entries);
                break;
            case 18:
                result = binarySearch(codepoint, PinyinBlock18.entries);
                break;
            case 19:
                result = binarySearch(codepoint, PinyinBlock19.entries);
                break;
            case 20:
                result = binarySearch(codepoint, PinyinBlock20.entries);
                break;
            case 21:
                result = binarySearch(codepoint, PinyinBlock21.entries);
                break;
            case 22:
                result = binarySearch(codepoint, PinyinBlock22.entries);
                break;
            case 23:
                result = binarySearch(codepoint, PinyinBlock23.entries);
                break;
            case 24:
                result = binarySearch(codepoint, PinyinBlock24.entries);
                break;
            case 25:
                result = binarySearch(codepoint, PinyinBlock25.entries);
                break;
            case 26:
                result = binarySearch(codepoint, PinyinBlock26.entries);
                break;
            case 27:
                result = binarySearch(codepoint, PinyinBlock27.entries);
                break;
            case 28:
                result = binarySearch(codepoint, PinyinBlock28.entries);
                break;
            case 29:
                result = binarySearch(codepoint, PinyinBlock29.entries);
                break;
            case 30:
                result = binarySearch(codepoint, PinyinBlock30.entries);
                break;
            case 31:
                result = binarySearch(codepoint, PinyinBlock31.entries);
                break;
            case 32:
                result = binarySearch(codepoint, PinyinBlock32.entries);
                break;
            case 33:
                result = binarySearch(codepoint, PinyinBlock33.entries);
                break;
            case 34:
                result = binarySearch(codepoint, PinyinBlock34.entries);
                break;
            case 35:
                result = binarySearch(codepoint, PinyinBlock35.entries);
                break;
            case 36:
                result = binarySearch(codepoint, PinyinBlock36.entries);
                break;
            case 37:
                result = binarySearch(codepoint, PinyinBlock37.entries);
                break;
            case 38:
                result = binarySearch(codepoint, PinyinBlock38.entries);
                break;
            case 39:
                result = binarySearch(codepoint, PinyinBlock39.entries);
                break;
            case 40:
                result = binarySearch(codepoint, PinyinBlock40.entries);
                break;
            case 41:
                result = binarySearch(codepoint, PinyinBlock41.entries);
                break;
            case 42:
                result = binarySearch(codepoint, PinyinBlock42.entries);
                break;
            case 43:
                result = binarySearch(codepoint, PinyinBlock43.entries);
                break;
            case 44:
                result = binarySearch(codepoint, PinyinBlock44.entries);
                break;
            case 45:
                result = binarySearch(codepoint, PinyinBlock45.entries);
                break;
            case 46:
                result = binarySearch(codepoint, PinyinBlock46.entries);
                break;
            case 47:
                result = binarySearch(codepoint, PinyinBlock47.entries);
                break;
            case 48:
                result = binarySearch(codepoint, PinyinBlock48.table);
                break;
            case 49:
                result = binarySearch(codepoint, PinyinBlock49.table);
                break;
            case 50:
                result = binarySearch(codepoint, PinyinBlock50.table);
                break;
            default:
                break;
        }

        // Still notFound when the search misses; otherwise the matched row itself, with the code
        // point at element 0 and the pinyin at element 1.
        return result;
    }

    /**
     * Reads only the first char. getPinyin has already cut the string to length one and rejected
     * empty input, so charAt(0) always has a char to read.
     */
    private static int codePoint(String character) {
        return (int) character.charAt(0);
    }
}
