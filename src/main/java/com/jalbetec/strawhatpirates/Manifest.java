/*
 * Holds the app's JPush message permission name as a string constant.
 */
package com.jalbetec.strawhatpirates;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.brarobex.hzcard.permission.JPUSH_MESSAGE";
    }
}
