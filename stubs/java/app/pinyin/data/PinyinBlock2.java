// Stand-in for the pinyin data block 2 of PinyinHelper (code points 20802 to 21224), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock2 {
    static Object[][] table = PinyinRows.rows(20802, 21224);
}
