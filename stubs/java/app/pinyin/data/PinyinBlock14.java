// Stand-in for the pinyin data block 14 of PinyinHelper (code points 25812 to 26228), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock14 {
    static Object[][] entries = PinyinRows.rows(25812, 26228);
}
