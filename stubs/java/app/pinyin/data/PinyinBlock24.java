// Stand-in for the pinyin data block 24 of PinyinHelper (code points 29990 to 30406), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock24 {
    static Object[][] entries = PinyinRows.rows(29990, 30406);
}
