/*
 * Declares the calls that can be made on the measurement service across a binder, and
 * MeasurementServiceProxy implements every one of them. Methods that return data declare
 * RemoteException because they read a reply. The void ones read no reply in the proxy and declare
 * no exception.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IMeasurementService extends IInterface {
    /**
     * Comes back as a list of TriggerUri objects in the proxy.
     */
    List fetchTriggerUris(final Bundle bundle, final AppInfo appInfo) throws RemoteException;

    void logEvent(final Bundle bundle, final AppInfo appInfo);

    byte[] exportBytes(final EventParcel event, final String name) throws RemoteException;

    void clearAnalyticsData(final AppInfo appInfo);

    void endSession(final AppInfo appInfo);

    /**
     * The boolean travels as an int, 1 for true and 0 for false; the strings are written first.
     */
    List getUserProperties(final String first, final boolean flag, final String second, final String third) throws RemoteException;

    void startUpload(final AppInfo appInfo);

    void logTimedEvent(final long time, final String first, final String second, final String third);

    List getConditionalUserProperties(final String first, final String second, final String third) throws RemoteException;

    List queryUserProperties(final String first, final String second, final boolean flag, final AppInfo appInfo) throws RemoteException;

    /**
     * The proxy rebuilds this single result with PrefsManager.CREATOR.
     */
    PrefsManager getAppInstanceInfo(final AppInfo appInfo) throws RemoteException;

    void storeConditionalUserProperty(final UserProperty property, final AppInfo appInfo);

    String getAppInstanceId(final AppInfo appInfo) throws RemoteException;

    void beginSession(final AppInfo appInfo);

    void clearTriggers(final AppInfo appInfo);

    void storeEvent(final EventParcel event, final AppInfo appInfo);

    void setConditionalUserProperty(final ConditionalUserProperty property, final AppInfo appInfo);

    void runDailyUpload(final AppInfo appInfo);

    List getConditionalUserPropertiesForApp(final String first, final String second, final AppInfo appInfo) throws RemoteException;
}
