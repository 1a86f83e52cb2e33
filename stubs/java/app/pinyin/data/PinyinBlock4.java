// Stand-in for the pinyin data block 4 of PinyinHelper (code points 21643 to 22063), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock4 {
    static Object[][] table = PinyinRows.rows(21643, 22063);
}
