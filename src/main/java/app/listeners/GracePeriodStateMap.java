/*
 * Static lookup tables that turn an enum constant's ordinal into a small case number, the form a
 * switch over GracePeriodState or RenewalState reads. The first array is sized by
 * GracePeriodState.values() and filled by constant name, so GRACE_PERIOD maps to 1 through ACTIVE
 * to 7 whatever the declaration order, and an ordinal not listed stays 0. Both tables are filled
 * once, in the static initializer, when the class first loads.
 */
package app.listeners;

import app.dialog.RenewalState;
import com.video.videodownloader_appdl.grace.GracePeriodState;

public abstract class GracePeriodStateMap {
    public static final int[] $SwitchMap$com$video$videodownloader_appdl$grace$GracePeriodState = new int[GracePeriodState.values().length];
    public static final int[] $SwitchMap$com$video$videodownloader_appdl$app$dialog$DialogResult;

    static {
        try {
            // Each assignment has its own try, so a constant missing from the enum at run time
            // raises NoSuchFieldError that is skipped while the other entries are still filled.
            $SwitchMap$com$video$videodownloader_appdl$grace$GracePeriodState[GracePeriodState.GRACE_PERIOD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video$videodownloader_appdl$grace$GracePeriodState[GracePeriodState.ACCOUNT_HOLD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video$videodownloader_appdl$grace$GracePeriodState[GracePeriodState.PAUSED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video$videodownloader_appdl$grace$GracePeriodState[GracePeriodState.REVOKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video$videodownloader_appdl$grace$GracePeriodState[GracePeriodState.CANCELED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video$videodownloader_appdl$grace$GracePeriodState[GracePeriodState.ACTIVE_CANCELING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video$videodownloader_appdl$grace$GracePeriodState[GracePeriodState.ACTIVE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // Unlike the table above, these entries are written by fixed ordinals 0 to 2. This assumes
        // RenewalState has at least three constants in that order, and an index past the end would
        // throw ArrayIndexOutOfBoundsException, which the catch does not handle.
        $SwitchMap$com$video$videodownloader_appdl$app$dialog$DialogResult = new int[RenewalState.values().length];
        try {
            // Entries 0, 1 and 2 get case numbers 1, 2 and 3, following RenewalState's declaration
            // order.
            $SwitchMap$com$video$videodownloader_appdl$app$dialog$DialogResult[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video$videodownloader_appdl$app$dialog$DialogResult[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video$videodownloader_appdl$app$dialog$DialogResult[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
