// Stand-in for the pinyin data block 9 of PinyinHelper (code points 23730 to 24146), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock9 {
    static Object[][] entries = PinyinRows.rows(23730, 24146);
}
