// Stand-in for the pinyin data block 32 of PinyinHelper (code points 33325 to 33741), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock32 {
    static Object[][] entries = PinyinRows.rows(33325, 33741);
}
