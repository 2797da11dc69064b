/*
 * Orders SortModel entries so that those with the sort letter "#" come after all lettered ones,
 * and otherwise compares pinyin case-insensitively, treating null pinyin as empty.
 */
package com.yu.sortlist;

import java.util.Comparator;

/**
 * 按拼音排序，"#"排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = o1.getSortLetters().equals("#");
        boolean other2 = o2.getSortLetters().equals("#");
        // Example: a "#" entry against a "B" entry returns 1, placing "#" last; two "#" entries
        // fall through to the pinyin comparison.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        String pinyin1 = o1.getPinyin() == null ? "" : o1.getPinyin();
        String pinyin2 = o2.getPinyin() == null ? "" : o2.getPinyin();
        return pinyin1.compareToIgnoreCase(pinyin2);
    }
}
