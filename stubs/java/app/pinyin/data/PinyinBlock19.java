// Stand-in for the pinyin data block 19 of PinyinHelper (code points 27901 to 28316), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock19 {
    static Object[][] entries = PinyinRows.rows(27901, 28316);
}
