// Stand-in for the pinyin data block 44 of PinyinHelper (code points 38326 to 38744), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock44 {
    static Object[][] entries = PinyinRows.rows(38326, 38744);
}
