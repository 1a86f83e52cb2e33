// Stand-in for the pinyin data block 20 of PinyinHelper (code points 28317 to 28732), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock20 {
    static Object[][] entries = PinyinRows.rows(28317, 28732);
}
