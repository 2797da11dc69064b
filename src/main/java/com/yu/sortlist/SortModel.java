/*
 * Immutable pair of a city name and its pinyin, from which the single group letter used for
 * sorting and section headers is derived.
 */
package com.yu.sortlist;

/**
 * 城市名及其拼音
 */
public class SortModel {

    private final String name;
    private final String pinyin;

    public SortModel(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    String getPinyin() {
        return pinyin;
    }

    /** 首字母(A-Z)，其他为"#" */
    String getSortLetters() {
        // Example: "beijing" gives "B"; null, empty pinyin or pinyin starting with a digit gives
        // "#".
        String letter = pinyin == null || pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
