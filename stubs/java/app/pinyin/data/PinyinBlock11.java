// Stand-in for the pinyin data block 11 of PinyinHelper (code points 24563 to 24979), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock11 {
    static Object[][] entries = PinyinRows.rows(24563, 24979);
}
