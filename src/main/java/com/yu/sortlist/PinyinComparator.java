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
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return o1.getPinyin().compareToIgnoreCase(o2.getPinyin());
    }
}
