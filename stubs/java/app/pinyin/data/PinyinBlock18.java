// Stand-in for the pinyin data block 18 of PinyinHelper (code points 27484 to 27900), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock18 {
    static Object[][] entries = PinyinRows.rows(27484, 27900);
}
