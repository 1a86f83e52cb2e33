// Stand-in for the pinyin data block 49 of PinyinHelper (code points 40409 to 40824), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock49 {
    static Object[][] table = PinyinRows.rows(40409, 40824);
}
