/*
 * Runs one of two startup jobs for an App, chosen by mode: 0 starts an ANR watchdog whose ANR
 * callback is an InAppMessageListener for the same App, and any other value sets up the
 * RemoteConfig singleton, then fetches and activates the App's Firebase remote config. Exceptions
 * in either job are printed and swallowed, so run() returns normally.
 */
package app.billing;

import com.github.anrwatchdog.ANRWatchDog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.video.videodownloader_appdl.App;

import callback.ResponseCallback;
import config.RemoteConfig;

public final class AppStartupTask implements Runnable {
    /**
     * Negative values also take the remote config branch.
     */
    public final int mode;
    public final App app;

    public AppStartupTask(App app, int mode) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0:
                // Lógica para iniciar el WorkerThread
                // getClass() throws NullPointerException when app is null, so a missing app fails
                // here before any work starts.
                app.getClass();
                try {
                    ANRWatchDog workerThread = new ANRWatchDog();

                    // Asignamos los callbacks
                    workerThread.setInterruptionListener(new ResponseCallback(1));
                    // ANRs are still reported while a debugger is attached.
                    workerThread.setIgnoreDebugger(true);
                    workerThread.setANRListener(new InAppMessageListener(app));  // Aquí usamos InAppMessageListener
                    workerThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                // Lógica para configurar RemoteConfig
                app.getClass();
                try {
                    RemoteConfig.getInstance().setup();
                    FirebaseRemoteConfig remoteConfig = app.remoteConfig;
                    // If the App has no remote config, only RemoteConfig.setup() runs.
                    if (remoteConfig != null) {
                        try {
                            // activate() is called once the fetch completes, whether it succeeded
                            // or failed.
                            remoteConfig.fetch()
                                    .addOnCompleteListener(task -> remoteConfig.activate());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
