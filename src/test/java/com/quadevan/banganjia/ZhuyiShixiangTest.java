/*
 * Starts ZhuyiShixiangActivity with a from extra of 冻结 and a reason, and checks the page shows
 * that reason with 冻结原因 as its title.
 */
package com.quadevan.banganjia;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ZhuyiShixiangTest extends AppCase {

    @Test
    public void frozenAccountShowsItsReason() {
        Intent intent = new Intent();
        intent.putExtra("from", "冻结");
        intent.putExtra("content", "多次爽约，账号已冻结");
        ZhuyiShixiangActivity page = start(ZhuyiShixiangActivity.class, intent);
        assertEquals("多次爽约，账号已冻结", text(page, R.id.tv_content));
        assertEquals("冻结原因", text(page, R.id.title_text));
    }
}
