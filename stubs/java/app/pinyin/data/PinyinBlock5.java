// Stand-in for the pinyin data block 5 of PinyinHelper (code points 22064 to 22480), whose table is not in the
// tree: the rows are made at first use from pinyin4j's reading of each character (see PinyinRows).
package app.pinyin.data;

class PinyinBlock5 {
    static Object[][] entries = PinyinRows.rows(22064, 22480);
}
