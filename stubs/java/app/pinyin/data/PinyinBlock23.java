// Stand-in for the pinyin data block 23 of PinyinHelper (code points 29567 to 29989), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock23 {
    static Object[][] entries = PinyinRows.rows(29567, 29989);
}
