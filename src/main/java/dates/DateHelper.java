package dates;

/**
 * Creation time stamps for new file entries.
 */
public final class DateHelper {
    /** Milliseconds since the epoch. */
    public static long now() {
        // Wall-clock time, so it can jump if the device clock is changed.
        return System.currentTimeMillis();
    }
}
