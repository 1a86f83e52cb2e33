// Stand-in for the pinyin data block 8 of PinyinHelper (code points 23314 to 23729), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock8 {
    static Object[][] entries = PinyinRows.rows(23314, 23729);
}
