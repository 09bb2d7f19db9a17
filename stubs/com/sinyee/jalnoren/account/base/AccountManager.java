package com.sinyee.jalnoren.account.base;

/**
 * Stand-in for the sign-in service: logged out until a caller logs in.
 */
public class AccountManager {
    private static final UserData USER = new UserData();

    public static UserData getUserData() {
        return USER;
    }

    /** Logs the user in, as a member or not. */
    public static void login(boolean vip) {
        USER.login = true;
        USER.vip = vip;
    }

    public static void logout() {
        USER.login = false;
        USER.vip = false;
    }

    public static class UserData {
        private boolean login;
        private boolean vip;

        public boolean isLogin() {
            return login;
        }

        public boolean isVip() {
            return vip;
        }
    }
}
