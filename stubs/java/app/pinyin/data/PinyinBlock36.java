// Stand-in for the pinyin data block 36 of PinyinHelper (code points 34994 to 35410), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock36 {
    static Object[][] entries = PinyinRows.rows(34994, 35410);
}
