// Stand-in for the pinyin data block 37 of PinyinHelper (code points 35411 to 35826), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock37 {
    static Object[][] entries = PinyinRows.rows(35411, 35826);
}
