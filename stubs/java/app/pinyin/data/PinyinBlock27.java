// Stand-in for the pinyin data block 27 of PinyinHelper (code points 31241 to 31657), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock27 {
    static Object[][] entries = PinyinRows.rows(31241, 31657);
}
