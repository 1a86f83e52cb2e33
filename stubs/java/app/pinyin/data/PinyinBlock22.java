// Stand-in for the pinyin data block 22 of PinyinHelper (code points 29150 to 29566), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock22 {
    static Object[][] entries = PinyinRows.rows(29150, 29566);
}
