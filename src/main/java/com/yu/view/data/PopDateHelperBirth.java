/*
 * Builds a year, month and day wheel picker from an inflated layout and shows it in a bottom
 * dialog, returning the chosen date as a dash-joined string. Years run from fifty before to ten
 * after the current year, with the current date preselected, and months and days are zero-padded.
 * Choosing a year or month rebuilds the day list through updateDays so its length fits that month.
 * The OK button reads each wheel's index and passes the string to the listener half a second after
 * the dialog closes.
 */
package com.yu.view.data;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadevan.banganjia.R;
import com.yu.base.BaseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 底部弹出的年月日选择框，结果为"yyyy-MM-dd"(隐藏日时为"yyyy-MM")
 */
public class PopDateHelperBirth {

    public interface OnClickOkListener {
        void onClickOk(String date);
    }

    private final Context context;
    private final View view;
    private final LoopView[] loops = new LoopView[3];
    private final List<String> years = new ArrayList<>();
    private final List<String> months = new ArrayList<>();
    /**
     * Replaced rather than cleared when the month length changes, because the day wheel keeps a
     * reference to the list it was given.
     */
    private List<String> days = new ArrayList<>();
    private OnClickOkListener onClickOkListener;

    public PopDateHelperBirth(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.picker_birth_date, null);
        loops[0] = (LoopView) view.findViewById(R.id.loopView1);
        loops[1] = (LoopView) view.findViewById(R.id.loopView2);
        loops[2] = (LoopView) view.findViewById(R.id.loopView3);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Gives 61 entries, so index 50 is the current year.
        for (int i = year - 50; i <= year + 10; i++) {
            years.add(i + "");
        }
        for (int i = 1; i <= 12; i++) {
            months.add(two(i));
        }
        loops[0].setList(years);
        loops[0].setNotLoop();
        loops[0].setCurrentItem(50);
        loops[1].setList(months);
        // Calendar.MONTH is zero-based, which matches the month list index.
        loops[1].setCurrentItem(c.get(Calendar.MONTH));
        // Must run after the year and month wheels are set, because it reads their indices to size
        // the day list.
        updateDays();
        loops[2].setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        LoopListener dayUpdater = new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                updateDays();
            }
        };
        // setListener reports at once, so each registration runs updateDays again; it returns
        // early because the day count is unchanged.
        loops[0].setListener(dayUpdater);
        loops[1].setListener(dayUpdater);
    }

    private static String two(int i) {
        // Pads single digits, so 7 becomes 07.
        return i < 10 ? "0" + i : "" + i;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(years.get(loops[0].getCurrentItem())), loops[1].getCurrentItem(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A list of the same length is still correct, and the day wheel keeps its position.
        if (days.size() == max) {
            return;
        }
        // Keeps the chosen day, or the month's last day if that day no longer exists: day 31 moved
        // to a 30-day month becomes 30.
        int day = Math.min(loops[2].getCurrentItem(), max - 1);
        days = new ArrayList<>();
        for (int i = 1; i <= max; i++) {
            days.add(two(i));
        }
        loops[2].setList(days);
        loops[2].setCurrentItem(day);
    }

    /** 隐藏滚轮，3为隐藏日(结果为"yyyy-MM") */
    public void setViewGone(int index) {
        // index is 1-based: 1 is the year wheel, 2 the month and 3 the day.
        loops[index - 1].setVisibility(View.GONE);
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public void show(View anchor) {
        final AlertDialog alertDialog = BaseDialog.creatDialog(context, Gravity.BOTTOM);
        // The same view is reused on every show, so it is detached from any earlier dialog before
        // it becomes the content.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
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
                final StringBuilder date = new StringBuilder(years.get(loops[0].getCurrentItem()));
                date.append("-").append(months.get(loops[1].getCurrentItem()));
                // A hidden day wheel leaves the result as year and month only.
                if (loops[2].getVisibility() == View.VISIBLE) {
                    date.append("-").append(days.get(loops[2].getCurrentItem()));
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onClickOkListener != null) {
                            onClickOkListener.onClickOk(date.toString());
                        }
                    }
                }, 500);
            }
        });
    }
}
