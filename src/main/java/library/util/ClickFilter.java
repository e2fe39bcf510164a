/*
 * Debounces taps through one static timestamp shared by both checks: a call within 3 seconds, or
 * maxTime milliseconds, of the last accepted click reports fast, and only accepted calls move the
 * timestamp.
 */
package library.util;

public class ClickFilter {
        private static long lastClickTime;
        public static boolean isFastClick() {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;

            if (0 < timeD && timeD < 3 * 1000) {
                return true;
            }
            lastClickTime = time;
            return false;
        }

        public static boolean isFastClickWithin(int maxTime) {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;

            if (0 < timeD && timeD < maxTime) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }
