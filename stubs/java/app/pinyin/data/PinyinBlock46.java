// Stand-in for the pinyin data block 46 of PinyinHelper (code points 39161 to 39576), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock46 {
    static Object[][] entries = PinyinRows.rows(39161, 39576);
}
