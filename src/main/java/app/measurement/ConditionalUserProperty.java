/*
 * Holds one conditional user property, along with its trigger, timeout and expiry events, as a
 * parcelable value. Instances are built field by field or copied from another instance.
 * writeToParcel puts each field under its own numbered id, and MeasurementServiceProxy sends these
 * objects and reads lists of them back through CREATOR.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ConditionalUserProperty extends AbstractSafeParcelable {
    /**
     * Used as the reader for this type, for example by createTypedArrayList in
     * MeasurementServiceProxy.
     */
    public static final Parcelable.Creator<ConditionalUserProperty> CREATOR = new androidx.activity.result.a_2(15);
    public String name;
    public String origin;
    /**
     * Only triggeredTimestamp, expiredEvent and timedOutEvent are final; every other field may be
     * reassigned after construction.
     */
    public final long triggeredTimestamp;
    public UserProperty value;
    public final EventParcel expiredEvent;
    public final EventParcel timedOutEvent;
    public long creationTimestamp;
    public String triggerEventName;
    public EventParcel triggeredEvent;
    public long triggerTimeout;
    public boolean active;

    /**
     * Shallow copy: the UserProperty and EventParcel references are shared with the source, so
     * changes made inside those objects show in both copies. A null source throws before any field
     * is read.
     */
    public ConditionalUserProperty(ConditionalUserProperty conditionalUserProperty) {
        Preconditions.checkNotNull(conditionalUserProperty);
        this.name = conditionalUserProperty.name;
        this.origin = conditionalUserProperty.origin;
        this.value = conditionalUserProperty.value;
        this.creationTimestamp = conditionalUserProperty.creationTimestamp;
        this.active = conditionalUserProperty.active;
        this.triggerEventName = conditionalUserProperty.triggerEventName;
        this.timedOutEvent = conditionalUserProperty.timedOutEvent;
        this.triggerTimeout = conditionalUserProperty.triggerTimeout;
        this.triggeredEvent = conditionalUserProperty.triggeredEvent;
        this.triggeredTimestamp = conditionalUserProperty.triggeredTimestamp;
        this.expiredEvent = conditionalUserProperty.expiredEvent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Ids 2 to 12 are the keys on the wire, so renumbering or reusing one breaks reading of
        // parcels written with the old numbers. The header opened here is closed by
        // finishObjectHeader after the last field.
        int iBeginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null string or parcelable is left out of the parcel instead of being
        // written as null, so a reader finds that id absent.
        SafeParcelWriter.writeString(parcel, 2, this.name, false);
        SafeParcelWriter.writeString(parcel, 3, this.origin, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.value, flags, false);
        // Longs and the boolean are always written, even when they are zero or false.
        SafeParcelWriter.writeLong(parcel, 5, this.creationTimestamp);
        SafeParcelWriter.writeBoolean(parcel, 6, this.active);
        SafeParcelWriter.writeString(parcel, 7, this.triggerEventName, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.timedOutEvent, flags, false);
        SafeParcelWriter.writeLong(parcel, 9, this.triggerTimeout);
        SafeParcelWriter.writeParcelable(parcel, 10, this.triggeredEvent, flags, false);
        SafeParcelWriter.writeLong(parcel, 11, this.triggeredTimestamp);
        SafeParcelWriter.writeParcelable(parcel, 12, this.expiredEvent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, iBeginObjectHeader);
    }

    /**
     * No argument is checked here, so any of the objects may be null.
     */
    public ConditionalUserProperty(String name, String origin, UserProperty value, long creationTimestamp, boolean active, String triggerEventName, EventParcel timedOutEvent, long triggerTimeout, EventParcel triggeredEvent, long triggeredTimestamp, EventParcel expiredEvent) {
        this.name = name;
        this.origin = origin;
        this.value = value;
        this.creationTimestamp = creationTimestamp;
        this.active = active;
        this.triggerEventName = triggerEventName;
        this.timedOutEvent = timedOutEvent;
        this.triggerTimeout = triggerTimeout;
        this.triggeredEvent = triggeredEvent;
        this.triggeredTimestamp = triggeredTimestamp;
        this.expiredEvent = expiredEvent;
    }
}
