// Stand-in for the pinyin data block 6 of PinyinHelper (code points 22481 to 22897), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock6 {
    static Object[][] entries = PinyinRows.rows(22481, 22897);
}
