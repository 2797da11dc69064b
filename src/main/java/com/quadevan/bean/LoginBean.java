/*
 * Mirrors a login reply that carries the user under data.login. LoginBeanThree reads data.user
 * instead, and both wrap LoginItem.
 */
package com.quadevan.bean;

public class LoginBean {
    private String resultState;
    private String msg;
    private Data data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private LoginItem login;

        public LoginItem getLogin() {
            return login;
        }
    }
}
