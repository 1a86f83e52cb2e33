// Stand-in for the pinyin data block 17 of PinyinHelper (code points 27068 to 27483), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock17 {
    static Object[][] entries = PinyinRows.rows(27068, 27483);
}
