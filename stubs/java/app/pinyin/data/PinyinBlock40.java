// Stand-in for the pinyin data block 40 of PinyinHelper (code points 36659 to 37075), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock40 {
    static Object[][] entries = PinyinRows.rows(36659, 37075);
}
