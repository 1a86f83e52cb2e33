// Stand-in for the pinyin data block 15 of PinyinHelper (code points 26229 to 26649), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock15 {
    static Object[][] entries = PinyinRows.rows(26229, 26649);
}
