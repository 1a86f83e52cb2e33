// Stand-in for the pinyin data block 21 of PinyinHelper (code points 28733 to 29149), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock21 {
    static Object[][] entries = PinyinRows.rows(28733, 29149);
}
