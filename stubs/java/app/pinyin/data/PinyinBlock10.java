// Stand-in for the pinyin data block 10 of PinyinHelper (code points 24147 to 24562), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock10 {
    static Object[][] entries = PinyinRows.rows(24147, 24562);
}
