// Stand-in for the pinyin data block 13 of PinyinHelper (code points 25396 to 25811), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock13 {
    static Object[][] entries = PinyinRows.rows(25396, 25811);
}
