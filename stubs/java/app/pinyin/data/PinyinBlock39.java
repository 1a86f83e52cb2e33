// Stand-in for the pinyin data block 39 of PinyinHelper (code points 36243 to 36658), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock39 {
    static Object[][] entries = PinyinRows.rows(36243, 36658);
}
