// Stand-in for the pinyin data block 7 of PinyinHelper (code points 22898 to 23313), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock7 {
    static Object[][] entries = PinyinRows.rows(22898, 23313);
}
