/*
 * Shows a bottom dialog with three non-looping wheels for province, city and district, fed from
 * the province list that CityUtils supplies once in the constructor. Choosing a province refills
 * the city wheel. Choosing a city refills the district wheel, using the province wheel's current
 * position, so the wheels stay in step. setViewGone and getDist only set fields that show and the
 * OK button read later. On OK the dialog closes and, half a second later, the registered
 * OnClickOkListener receives the joined address and a district array.
 */
package com.yu.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.quadevan.banganjia.R;
import com.yu.base.BaseDialog;
import com.yu.utils.CityUtils;
import com.yu.view.data.LoopListener;
import com.yu.view.data.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的省市区选择框，结果为"省-市-区"
 */
public class CitypickerHelper {

    public interface OnClickOkListener {
        void onClickOk(String address, String[] districts);
    }

    private final Context context;
    private final List<MyProvince> provinces;
    /**
     * Only the value 3 has an effect: it hides the district wheel and drops the district from the
     * address string.
     */
    private int goneIndex = 0;
    /**
     * When true the callback receives every district of the chosen city instead of just the
     * selected one.
     */
    private boolean allDist = false;
    private OnClickOkListener onClickOkListener;

    public CitypickerHelper(Context context) {
        this.context = context;
        provinces = CityUtils.getInstance(context).getProvinces();
    }

    /** 3 隐藏区县滚轮，结果为"省-市" */
    public void setViewGone(int index) {
        goneIndex = index;
    }

    /** true 回调中返回所选城市的全部区县 */
    public void getDist(boolean dist) {
        allDist = dist;
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    /** 城市(如"成都市")的全部区县 */
    public String[] getmCurrentDistricts(String cityName) {
        // Scans every province and returns the districts of the first city whose name matches
        // exactly; an unknown name yields an empty array, never null.
        for (MyProvince p : provinces) {
            for (MyProvince.MyCity c : p.city) {
                if (c.name.equals(cityName)) {
                    return c.area.toArray(new String[0]);
                }
            }
        }
        return new String[0];
    }

    private static List<String> names(List<MyProvince.MyCity> cities) {
        List<String> list = new ArrayList<>();
        for (MyProvince.MyCity c : cities) {
            list.add(c.name);
        }
        return list;
    }

    public void show(View anchor) {
        View view = LayoutInflater.from(context).inflate(R.layout.picker_city_pick, null);
        final LoopView pView = (LoopView) view.findViewById(R.id.id_province);
        final LoopView cView = (LoopView) view.findViewById(R.id.id_city);
        final LoopView dView = (LoopView) view.findViewById(R.id.id_district);
        if (goneIndex == 3) {
            dView.setVisibility(View.GONE);
        }
        List<String> pNames = new ArrayList<>();
        for (MyProvince p : provinces) {
            pNames.add(p.name);
        }
        pView.setList(pNames);
        pView.setNotLoop();
        cView.setNotLoop();
        dView.setNotLoop();
        cView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Reads the city under the province wheel's current item, so the city index is
                // always resolved against the province shown now.
                dView.setList(provinces.get(pView.getCurrentItem()).city.get(item).area);
                dView.setCurrentItem(0);
            }
        });
        pView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                cView.setList(names(provinces.get(item).city));
                cView.setCurrentItem(0);
            }
        });
        final AlertDialog alertDialog = BaseDialog.creatDialog(context, Gravity.BOTTOM);
        alertDialog.getWindow().setContentView(view);
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                MyProvince p = provinces.get(pView.getCurrentItem());
                MyProvince.MyCity c = p.city.get(cView.getCurrentItem());
                String district = c.area.get(dView.getCurrentItem());
                // With province P, city C and district D this yields "P-C-D", or "P-C" when
                // goneIndex is 3; the district is still read from its wheel even when that wheel
                // is hidden.
                final String address = p.name + "-" + c.name + (goneIndex == 3 ? "" : "-" + district);
                // With allDist, a city with districts D1 and D2 gives {D1, D2}; otherwise the
                // array holds only the selected district.
                final String[] districts = allDist ? c.area.toArray(new String[0]) : new String[]{district};
                // The Handler is built on the click's thread, so the callback runs on that thread
                // 500 ms after the dialog is dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClickOkListener.onClickOk(address, districts);
                    }
                }, 500);
            }
        });
    }
}
