// Stand-in for the pinyin data block 33 of PinyinHelper (code points 33742 to 34158), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock33 {
    static Object[][] entries = PinyinRows.rows(33742, 34158);
}
