/*
 * Checks that the publish screen's budget field keeps input to a number with at most two decimal
 * places when typed one character at a time.
 */
package com.quadevan.banganjia;

import android.content.Intent;
import android.widget.EditText;

import com.quadevan.user.activity.publish.PublishActivity;
import com.yu.utils.SharedPreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MoneyInputTest extends AppCase {

    @Test
    public void budgetKeepsAtMostTwoDecimals() {
        SharedPreferencesUtils.setParam("serTypes", "[\"全部\",\"水电安装\"]");   // what the home tab stores
        Intent intent = new Intent();
        intent.putExtra("from", "发布");
        EditText budget = start(PublishActivity.class, intent).findViewById(R.id.ed_yusuan);
        // Per character: "1", "2", ".", "3" give "12.3". The second "." is refused, "4" gives
        // "12.34", and "5" would be a third decimal, so it is refused.
        for (char c : "12.3.45".toCharArray()) {
            budget.append(String.valueOf(c));
        }
        assertEquals("12.34", budget.getText().toString());
    }
}
