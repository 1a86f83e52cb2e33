// Stand-in for the pinyin data block 35 of PinyinHelper (code points 34577 to 34993), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock35 {
    static Object[][] entries = PinyinRows.rows(34577, 34993);
}
