/*
 * Only a container for the nested UserVipPrivilegeVoEntity, which describes one privilege. Each
 * has an icon, name, description and title colour, plus ints for level, current level, function
 * flag and permission mark.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * The VIP privileges.
 */
public class VipPricilegeBean {
    public static class UserVipPrivilegeVoEntity {
        private String icon;
        private String privilegeName;
        private String desc;
        private String titleColor;
        /**
         * level and currentLevel are read separately, so callers can compare them; both read 0
         * when unset.
         */
        private int level;
        private int currentLevel;
        private int functionFlag;
        private int permissionMark;

        public String getIcon() {
            return icon;
        }

        public String getPrivilegeName() {
            return privilegeName;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public int getLevel() {
            return level;
        }

        public int getCurrentLevel() {
            return currentLevel;
        }

        public int getFunctionFlag() {
            return functionFlag;
        }

        public int getPermissionMark() {
            return permissionMark;
        }
    }
}
