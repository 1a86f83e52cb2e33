// Stand-in for the pinyin data block 16 of PinyinHelper (code points 26650 to 27067), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock16 {
    static Object[][] entries = PinyinRows.rows(26650, 27067);
}
