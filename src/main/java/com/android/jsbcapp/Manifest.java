/*
 * Collects custom push-related permission names as string constants in a nested permission class,
 * so other code can refer to them by field instead of repeating the literal names.
 */
package com.android.jsbcapp;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "yangzhong.app.jsbc.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "yangzhong.app.jsbc.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "yangzhong.app.jsbc.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "yangzhong.app.jsbc.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "yangzhong.app.jsbc.permission.PUSH_WRITE_PROVIDER";
        /**
         * Unlike the other constants, this name has no permission segment before its last part.
         */
        public static final String receiver = "yangzhong.app.jsbc.receiver";
    }
}
