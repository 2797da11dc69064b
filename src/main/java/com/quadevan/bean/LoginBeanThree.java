/*
 * Mirrors the bind reply that BangPhoneActivity parses with Gson, which reads the user from
 * data.user.
 */
package com.quadevan.bean;

public class LoginBeanThree {
    private String resultState;
    private Data data;

    public String getResultState() {
        return resultState;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private LoginItem user;

        public LoginItem getUser() {
            return user;
        }
    }
}
