// Stand-in for the pinyin data block 45 of PinyinHelper (code points 38745 to 39160), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock45 {
    static Object[][] entries = PinyinRows.rows(38745, 39160);
}
