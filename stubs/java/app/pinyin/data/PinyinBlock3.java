// Stand-in for the pinyin data block 3 of PinyinHelper (code points 21225 to 21642), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock3 {
    static Object[][] table = PinyinRows.rows(21225, 21642);
}
