/*
 * Plain holder for one province and its cities, each with a name, pinyin and district names.
 */
package com.yu.citypickerview;

import java.util.List;

/**
 * 省及其城市、区县(assets/city.json)
 */
public class MyProvince {

    public String name;
    public List<MyCity> city;

    public static class MyCity {
        public String name;
        public String pinyin;
        public List<String> area;
    }
}
