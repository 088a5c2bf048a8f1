/*
 * A component factory with two modes chosen by the type code. Mode 0 reads one fact about the app
 * or device from the container's Context and wraps it with the name in an AppInfoEntry. Any other
 * mode runs the wrapped TracedComponent's factory inside an android.os.Trace section labelled with
 * the name.
 */
package app.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;

import androidx.appcompat.app.d0_2;

import com.google.firebase.FirebaseCommonRegistrar;

import app.components.Component;
import app.components.TracedComponent;
import app.container.ComponentContainer;
import app.registrar.ResponseCallback;

public final class AppInfoComponent implements Component {
    /**
     * 0 selects the app-info mode; any other value selects the traced mode, and target must then
     * be a TracedComponent.
     */
    public final int type;
    public final String name;
    public final Object target;

    public AppInfoComponent(String name, Object target, int type) {
        this.type = type;
        this.name = name;
        this.target = target;
    }

    @Override
    public final Object create(ComponentContainer container) {
        switch (this.type) {
            case 0: {
                InfoExtractor extractor = (InfoExtractor) this.target;
                Context context = (Context) container.get(Context.class);
                // An entry is returned even when nothing can be read, with this empty string as
                // its value.
                String value = "";
                // The extractor's own type code picks the fact: 6, 7 and 8 have cases, and any
                // other value reports the installer.
                switch (((ResponseCallback) extractor).type) {
                    case 6: {
                        // target SDK version of the app
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.targetSdkVersion);
                        }
                        break;
                    }
                    case 7: {
                        // minimum SDK version of the app
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // The read is only attempted on API 24 and up; below that the value stays
                        // empty.
                        if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
                            value = String.valueOf(d0_2.a(applicationInfo));
                        }
                        break;
                    }
                    case 8: {
                        // device form factor
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                            break;
                        }
                        // The embedded feature is only tested from API 26.
                        if (sdkInt >= 26 && context.getPackageManager()
                                .hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                        }
                        break;
                    }
                    default: {
                        // package that installed the app
                        String installerPackageName = context.getPackageManager()
                                .getInstallerPackageName(context.getPackageName());
                        // A null installer name leaves the value empty; otherwise the name is
                        // passed through FirebaseCommonRegistrar.a first.
                        if (installerPackageName != null) {
                            value = FirebaseCommonRegistrar.a(installerPackageName);
                        }
                        break;
                    }
                }
                return new AppInfoEntry(this.name, value);
            }
            default:
                TracedComponent tracedComponent = (TracedComponent) this.target;
                try {
                    Trace.beginSection(this.name);
                    Object result = tracedComponent.factory.create(container);
                    Trace.endSection();
                    return result;
                } catch (Throwable throwable) {
                    // Closing the section on failure too keeps begin and end balanced before the
                    // exception propagates.
                    Trace.endSection();
                    throw throwable;
                }
        }
    }
}
