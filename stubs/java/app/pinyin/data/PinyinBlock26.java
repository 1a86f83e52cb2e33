// Stand-in for the pinyin data block 26 of PinyinHelper (code points 30824 to 31240), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock26 {
    static Object[][] entries = PinyinRows.rows(30824, 31240);
}
