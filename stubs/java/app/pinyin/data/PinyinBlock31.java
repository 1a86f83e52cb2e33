// Stand-in for the pinyin data block 31 of PinyinHelper (code points 32908 to 33324), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock31 {
    static Object[][] entries = PinyinRows.rows(32908, 33324);
}
