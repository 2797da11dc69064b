/*
 * Singleton that parses the bundled city.json asset with Gson into a province list and caches the
 * result in the static Constants.pList, so later calls skip the read. readFromAssets flattens
 * every province's cities into SortModel entries for the sortable city list.
 */
package com.yu.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yu.citypickerview.MyProvince;
import com.yu.info.Constants;
import com.yu.sortlist.SortModel;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取assets/city.json中的省市区数据
 */
public class CityUtils {

    private static CityUtils instance;
    private final Context context;

    private CityUtils(Context context) {
        this.context = context;
    }

    public static CityUtils getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the singleton does not hold an activity in memory.
            instance = new CityUtils(context.getApplicationContext());
        }
        return instance;
    }

    /** 省市区数据，读取一次后保存在Constants.pList */
    public List<MyProvince> getProvinces() {
        if (Constants.pList == null) {
            try {
                // Decodes explicitly as UTF-8 so Chinese names read the same whatever the platform
                // default charset.
                InputStreamReader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8");
                Constants.pList = new Gson().fromJson(reader, new TypeToken<List<MyProvince>>() {
                }.getType());
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the caller gets a new empty list and pList stays null, so the next
                // call tries the read again.
                return new ArrayList<>();
            }
        }
        return Constants.pList;
    }

    /** 所有城市(名称+拼音) */
    public List<SortModel> readFromAssets() {
        List<SortModel> list = new ArrayList<>();
        for (MyProvince p : getProvinces()) {
            // Cities come out in file order, province by province; sorting is left to the caller.
            for (MyProvince.MyCity c : p.city) {
                list.add(new SortModel(c.name, c.pinyin));
            }
        }
        return list;
    }
}
