// Stand-in for the pinyin data block 43 of PinyinHelper (code points 37909 to 38325), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock43 {
    static Object[][] entries = PinyinRows.rows(37909, 38325);
}
