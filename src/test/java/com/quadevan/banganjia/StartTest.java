package com.quadevan.banganjia;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppCase {

    @Test
    public void nobodySignedInStartsAtChoiceThenMasterLogin() {
        start(LogoActivity.class, new Intent());
        ChoiceActivity choice = next(ChoiceActivity.class);
        click(choice, R.id.btn_teacher);
        LoginActivity login = next(LoginActivity.class);
        assertEquals("（师傅端登录）", text(login, R.id.tv_title));
    }
}
