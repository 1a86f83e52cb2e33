// Stand-in for the pinyin data block 12 of PinyinHelper (code points 24980 to 25395), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock12 {
    static Object[][] entries = PinyinRows.rows(24980, 25395);
}
