// Stand-in for the pinyin data block 29 of PinyinHelper (code points 32074 to 32490), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock29 {
    static Object[][] entries = PinyinRows.rows(32074, 32490);
}
