/*
 * Formats a duration using integer division, so partial seconds are dropped.
 */
package common.base.app;

import java.util.Locale;

/**
 * Milliseconds as m:ss, or h:mm:ss from an hour on.
 */
public class TimeFormatter {
    public String format(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        // For example, 3725000 ms is 3725 s, giving hours 1, minutes 2 and seconds 5, so 1:02:05;
        // 65000 ms gives 1:05. Locale.US keeps the digits ASCII.
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
