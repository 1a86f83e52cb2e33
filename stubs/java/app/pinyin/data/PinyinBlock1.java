// Stand-in for the pinyin data block 1 of PinyinHelper (code points 20386 to 20801), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock1 {
    static Object[][] table = PinyinRows.rows(20386, 20801);
}
