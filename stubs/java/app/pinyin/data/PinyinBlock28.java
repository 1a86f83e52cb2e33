// Stand-in for the pinyin data block 28 of PinyinHelper (code points 31658 to 32073), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock28 {
    static Object[][] entries = PinyinRows.rows(31658, 32073);
}
