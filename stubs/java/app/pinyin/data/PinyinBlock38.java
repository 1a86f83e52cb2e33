// Stand-in for the pinyin data block 38 of PinyinHelper (code points 35827 to 36242), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock38 {
    static Object[][] entries = PinyinRows.rows(35827, 36242);
}
