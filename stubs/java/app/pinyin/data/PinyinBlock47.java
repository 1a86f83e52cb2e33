// Stand-in for the pinyin data block 47 of PinyinHelper (code points 39577 to 39992), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock47 {
    static Object[][] entries = PinyinRows.rows(39577, 39992);
}
