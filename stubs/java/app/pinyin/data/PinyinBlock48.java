// Stand-in for the pinyin data block 48 of PinyinHelper (code points 39993 to 40408), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock48 {
    static Object[][] table = PinyinRows.rows(39993, 40408);
}
