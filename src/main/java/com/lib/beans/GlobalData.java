/*
 * Wraps a single User object of int flags. clienteleManager, authStatus and partner are returned
 * as raw ints, while hpStatus and seller are exposed only as booleans.
 */
package com.lib.beans;

/**
 * The user's global flags as the server pushes them.
 */
public class GlobalData {
    private User user;

    public User getUser() {
        return user;
    }

    public static class User {
        private int clienteleManager;
        private int authStatus;
        private int partner;
        /**
         * 1: checked, 0: not checked.
         */
        private int hpStatus;
        private int seller;

        public int getClienteleManager() {
            return clienteleManager;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public int getPartner() {
            return partner;
        }

        /**
         * Only 1 gives true, and 0 or any other value gives false. isSeller uses the same rule.
         */
        public boolean isHpStatusChecked() {
            return hpStatus == 1;
        }

        public boolean isSeller() {
            return seller == 1;
        }
    }
}
