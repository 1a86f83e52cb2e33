// Stand-in for the pinyin data block 25 of PinyinHelper (code points 30407 to 30823), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock25 {
    static Object[][] entries = PinyinRows.rows(30407, 30823);
}
