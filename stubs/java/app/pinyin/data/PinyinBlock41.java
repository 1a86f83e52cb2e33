// Stand-in for the pinyin data block 41 of PinyinHelper (code points 37076 to 37491), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock41 {
    static Object[][] entries = PinyinRows.rows(37076, 37491);
}
