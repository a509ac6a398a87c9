/*
 * Holds the custom permission name as a constant under Manifest.permission, so code can refer to
 * it by field instead of repeating the string.
 */
package cn.cyletra.card;

public final class Manifest {
        public static final class permission {
            public static final String JPUSH_MESSAGE = "cn.cyletra.card.permission.JPUSH_MESSAGE";
        }

}
