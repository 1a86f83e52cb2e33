// Stand-in helper for the missing pinyin data blocks of app.pinyin.data.PinyinHelper (only PinyinTable and
// PinyinBlock34 are the app's own): makes a block's rows { code point, syllable, "" } from pinyin4j
// (com.belerweb:pinyin4j), taking each character's first reading, lower case, without tone marks, "v" for "ü".
// Code points pinyin4j has no reading for get no row, as in the app's own blocks. Column 2 (the first stroke)
// is left empty: PinyinHelper never reads it.
package app.pinyin.data;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

final class PinyinRows {
    private PinyinRows() {
    }

    static Object[][] rows(int first, int last) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        List<Object[]> rows = new ArrayList<>();
        for (int code = first; code <= last; code++) {
            String[] readings;
            try {
                readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray((char) code, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                readings = null;
            }
            if (readings != null && readings.length > 0 && !readings[0].isEmpty()) {
                rows.add(new Object[] { code, readings[0], "" });
            }
        }
        return rows.toArray(new Object[0][]);
    }
}
