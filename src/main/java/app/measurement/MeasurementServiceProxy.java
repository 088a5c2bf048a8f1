/*
 * Client side of the measurement service. Each IMeasurementService method writes its arguments
 * into a parcel and passes it on along with a fixed integer code. Methods that return data take a
 * reply parcel back, decode it with the matching CREATOR, readString or createByteArray, and
 * recycle it before returning. A Parcel is read back in the order it was written, so each method's
 * write order and code number must stay as they are.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends com.google.android.gms.internal.measurement.f0_2 implements IMeasurementService {

    public MeasurementServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 0);
    }

    @Override
    public final List fetchTriggerUris(Bundle bundle, AppInfo appInfo) throws RemoteException {
        // appInfo is written before bundle, the reverse of the parameter order; the reply to code
        // 24 is decoded as a TriggerUri list.
        Parcel parcelA = A();
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, bundle);
        Parcel parcelB = B(24, parcelA);
        ArrayList arrayListCreateTypedArrayList = parcelB.createTypedArrayList(TriggerUri.CREATOR);
        // The reply is recycled only after the list is built, because the list is read out of it.
        parcelB.recycle();
        return arrayListCreateTypedArrayList;
    }

    @Override
    public final byte[] exportBytes(EventParcel event, String name) throws RemoteException {
        Parcel parcelA = A();
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, event);
        // The name follows the event in the parcel, and the reply is read as a raw byte array.
        parcelA.writeString(name);
        Parcel parcelB = B(9, parcelA);
        byte[] bArrCreateByteArray = parcelB.createByteArray();
        parcelB.recycle();
        return bArrCreateByteArray;
    }

    @Override
    public final void clearAnalyticsData(AppInfo appInfo) {
        Parcel parcelA = A();
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        // Void calls read no reply, so there is nothing to decode or recycle.
        C(26, parcelA);
    }

    @Override
    public final void endSession(AppInfo appInfo) {
        Parcel parcelA = A();
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        C(6, parcelA);
    }

    @Override
    public final List getUserProperties(String first, boolean flag, String second, String third) throws RemoteException {
        Parcel parcelA = A();
        // The three strings are written first and the flag last, even though the flag is the
        // second parameter.
        parcelA.writeString(first);
        parcelA.writeString(second);
        parcelA.writeString(third);
        ClassLoader classLoader = com.google.android.gms.internal.measurement.h0_2.a;
        // Encodes the flag as 1 or 0, for example true becomes 1.
        parcelA.writeInt(flag ? 1 : 0);
        Parcel parcelB = B(15, parcelA);
        ArrayList arrayListCreateTypedArrayList = parcelB.createTypedArrayList(UserProperty.CREATOR);
        parcelB.recycle();
        return arrayListCreateTypedArrayList;
    }

    @Override
    public final void startUpload(AppInfo appInfo) {
        Parcel parcelA = A();
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        C(25, parcelA);
    }

    @Override
    public final void logTimedEvent(long time, String first, String second, String third) {
        Parcel parcelA = A();
        // Written in parameter order: the long first, then the three strings; no reply is read.
        parcelA.writeLong(time);
        parcelA.writeString(first);
        parcelA.writeString(second);
        parcelA.writeString(third);
        C(10, parcelA);
    }

    @Override
    public final List getConditionalUserProperties(String first, String second, String third) throws RemoteException {
        Parcel parcelA = A();
        parcelA.writeString(first);
        parcelA.writeString(second);
        parcelA.writeString(third);
        // Takes only strings and no app info; the reply to code 17 is decoded as a
        // ConditionalUserProperty list.
        Parcel parcelB = B(17, parcelA);
        ArrayList arrayListCreateTypedArrayList = parcelB.createTypedArrayList(ConditionalUserProperty.CREATOR);
        parcelB.recycle();
        return arrayListCreateTypedArrayList;
    }

    @Override
    public final List queryUserProperties(String first, String second, boolean flag, AppInfo appInfo) throws RemoteException {
        Parcel parcelA = A();
        parcelA.writeString(first);
        parcelA.writeString(second);
        ClassLoader classLoader = com.google.android.gms.internal.measurement.h0_2.a;
        // Here the flag sits between the two strings and the app info, which matches the parameter
        // order.
        parcelA.writeInt(flag ? 1 : 0);
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        Parcel parcelB = B(14, parcelA);
        ArrayList arrayListCreateTypedArrayList = parcelB.createTypedArrayList(UserProperty.CREATOR);
        parcelB.recycle();
        return arrayListCreateTypedArrayList;
    }

    @Override
    public final PrefsManager getAppInstanceInfo(AppInfo appInfo) throws RemoteException {
        Parcel parcelA = A();
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        Parcel parcelB = B(21, parcelA);
        // The reply holds a single PrefsManager, rebuilt through its CREATOR before the parcel is
        // recycled.
        PrefsManager prefsManager = (PrefsManager) com.google.android.gms.internal.measurement.h0_2.a(parcelB, PrefsManager.CREATOR);
        parcelB.recycle();
        return prefsManager;
    }

    @Override
    public final void storeConditionalUserProperty(UserProperty property, AppInfo appInfo) {
        Parcel parcelA = A();
        // The property goes in before the app info under code 2.
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, property);
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        C(2, parcelA);
    }

    @Override
    public final String getAppInstanceId(AppInfo appInfo) throws RemoteException {
        Parcel parcelA = A();
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        Parcel parcelB = B(11, parcelA);
        // The instance id is read back as a plain string.
        String string = parcelB.readString();
        parcelB.recycle();
        return string;
    }

    @Override
    public final void beginSession(AppInfo appInfo) {
        Parcel parcelA = A();
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        C(4, parcelA);
    }

    @Override
    public final void clearTriggers(AppInfo appInfo) {
        Parcel parcelA = A();
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        C(18, parcelA);
    }

    @Override
    public final void storeEvent(EventParcel event, AppInfo appInfo) {
        Parcel parcelA = A();
        // The event goes in before the app info under code 1.
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, event);
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        C(1, parcelA);
    }

    @Override
    public final void setConditionalUserProperty(ConditionalUserProperty conditionalUserProperty, AppInfo appInfo) {
        Parcel parcelA = A();
        // The ConditionalUserProperty goes in first, then the app info, under code 12.
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, conditionalUserProperty);
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        C(12, parcelA);
    }

    @Override
    public final void runDailyUpload(AppInfo appInfo) {
        Parcel parcelA = A();
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        C(20, parcelA);
    }

    @Override
    public final List getConditionalUserPropertiesForApp(String first, String second, AppInfo appInfo) throws RemoteException {
        Parcel parcelA = A();
        // Two strings, then the app info. Unlike getConditionalUserProperties, this call carries
        // app info and only two strings, but its reply is decoded the same way.
        parcelA.writeString(first);
        parcelA.writeString(second);
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        Parcel parcelB = B(16, parcelA);
        ArrayList arrayListCreateTypedArrayList = parcelB.createTypedArrayList(ConditionalUserProperty.CREATOR);
        parcelB.recycle();
        return arrayListCreateTypedArrayList;
    }

    @Override
    public final void logEvent(Bundle bundle, AppInfo appInfo) {
        Parcel parcelA = A();
        // Unlike fetchTriggerUris, the bundle is written before the app info here.
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, bundle);
        com.google.android.gms.internal.measurement.h0_2.c(parcelA, appInfo);
        C(19, parcelA);
    }
}
