/*
 * Implements MeasurementApi by delegating every call to one shared j1_2 client. Write-style calls
 * wrap their arguments in a k1_2, t1_2, l1_2 or o1_2 object and pass it to the client's e method.
 * Some queries return the result of d, c or a directly. The others build a u0_2 receiver, send it
 * inside a p1_2 through e, and read the answer back with B and C.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.o1_2;
import com.google.android.gms.internal.measurement.p1_2;
import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.u0_2;

import java.util.List;
import java.util.Map;
import java.util.Random;

import app.measurement.MeasurementApi;

/**
 * Forwards the measurement API calls to a measurement client.
 */
public final class AnalyticsWrapper implements MeasurementApi {

    /**
     * Every method goes through this one client, and generateInstanceId also reads its b field and
     * increments its f field.
     */
    public final j1_2 measurement;

    public AnalyticsWrapper(final j1_2 measurement) {
        this.measurement = measurement;
    }

    @Override
    public final void setDefaultEventParameters(final Bundle bundle) {
        this.measurement.e(new k1_2(this.measurement, bundle, 0));
    }

    @Override
    public final Map getUserProperties(final String str, final String str2, final boolean z) {
        return this.measurement.d(str, str2, z);
    }

    @Override
    public final void logEvent(final String str, final String str2, final Bundle bundle) {
        this.measurement.e(new t1_2(this.measurement, str, str2, bundle, true));
    }

    @Override
    public final void setUserProperty(final String str, final String str2, final Bundle bundle) {
        this.measurement.e(new l1_2(this.measurement, str, str2, bundle, 1));
    }

    @Override
    public final List getConditionalUserProperties(final String str, final String str2) {
        return this.measurement.c(str, str2);
    }

    @Override
    public final int getMaxUserProperties(final String str) {
        return this.measurement.a(str);
    }

    @Override
    public final void beginAdUnitExposure(final String str) {
        // Begin and end both use o1_2 and differ only in the final argument, which is 1 here and 0
        // in endAdUnitExposure.
        this.measurement.e(new o1_2(this.measurement, str, 1));
    }

    @Override
    public final void endAdUnitExposure(final String str) {
        this.measurement.e(new o1_2(this.measurement, str, 0));
    }

    @Override
    public final long generateInstanceId() {
        u0_2 receiver = new u0_2();
        // Only the last p1_2 argument differs between getters: 3 here, 0 for the app instance id,
        // 4 for the screen name, 2 for the screen class and 1 for the GMP app id.
        this.measurement.e(new p1_2(this.measurement, receiver, 3));
        // On a null id, the seed XORs System.nanoTime() with the client's b clock, and the
        // pre-incremented client counter f is added, so each fallback also changes shared client
        // state.
        Long id = (Long) u0_2.C(Long.class, receiver.B(500L));
        // Without an answer in time, fall back to a locally generated random id
        return id == null ? new Random(System.nanoTime() ^ this.measurement.b.currentTimeMillis()).nextLong() + ++this.measurement.f : id.longValue();
    }

    @Override
    public final String getAppInstanceId() {
        u0_2 receiver = new u0_2();
        this.measurement.e(new p1_2(this.measurement, receiver, 0));
        // Unlike the other getters, this one passes 50 rather than 500 to B.
        return (String) u0_2.C(String.class, receiver.B(50L));
    }

    @Override
    public final String getCurrentScreenName() {
        u0_2 receiver = new u0_2();
        this.measurement.e(new p1_2(this.measurement, receiver, 4));
        return (String) u0_2.C(String.class, receiver.B(500L));
    }

    @Override
    public final String getCurrentScreenClass() {
        u0_2 receiver = new u0_2();
        this.measurement.e(new p1_2(this.measurement, receiver, 2));
        return (String) u0_2.C(String.class, receiver.B(500L));
    }

    @Override
    public final String getGmpAppId() {
        u0_2 receiver = new u0_2();
        this.measurement.e(new p1_2(this.measurement, receiver, 1));
        return (String) u0_2.C(String.class, receiver.B(500L));
    }
}
