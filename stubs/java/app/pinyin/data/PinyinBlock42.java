// Stand-in for the pinyin data block 42 of PinyinHelper (code points 37492 to 37908), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock42 {
    static Object[][] entries = PinyinRows.rows(37492, 37908);
}
