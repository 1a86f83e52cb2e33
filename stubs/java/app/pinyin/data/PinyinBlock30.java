// Stand-in for the pinyin data block 30 of PinyinHelper (code points 32491 to 32907), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock30 {
    static Object[][] entries = PinyinRows.rows(32491, 32907);
}
