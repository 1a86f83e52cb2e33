// Stand-in for the pinyin data block 50 of PinyinHelper (code points 40825 to 63865), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock50 {
    static Object[][] table = PinyinRows.rows(40825, 63865);
}
