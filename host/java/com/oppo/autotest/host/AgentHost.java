package com.oppo.autotest.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.util.Log;

import com.android.providers.contacts.CallLogProvider;
import com.mediatek.FMRadio.IFMRadioService;
import com.mediatek.common.telephony.ITelephonyEx;
import com.oppo.autotest.constants.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Host part: the phone around the app, in Robolectric. It gives the app the phone's parts its
 * jobs read, and does what Android's system does and Robolectric leaves to the caller: services
 * and activities that the app starts are resolved through the manifest and run, stopped services
 * are destroyed, finished activities are destroyed; intents for other apps are logged.
 */
public class AgentHost {

    private static final String TAG = "AgentHost";

    /** The FM radio the app binds by the intent com.mediatek.FMRadio.IFMRadioService. */
    public final IFMRadioService.Stub fmRadio = new IFMRadioService.Stub();

    private final Application app = RuntimeEnvironment.getApplication();

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    private int startId;

    public AgentHost() {
        ShadowLog.stream = System.out;
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        for (int type : new int[] {Sensor.TYPE_LIGHT, Sensor.TYPE_PROXIMITY,
                Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mediatek.FMRadio.IFMRadioService"),
                new ComponentName("com.mediatek.FMRadio", "com.mediatek.FMRadio.FMRadioService"), fmRadio);
        ShadowServiceManager.addBinderService("phoneEx", ITelephonyEx.class, new ITelephonyEx.Stub());
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /** Sends START_CMD, as the PC tool's adb command does, and runs what it starts. */
    public void start() {
        app.sendBroadcast(new Intent(Constants.START_CMD));
        pump();
    }

    /** Serves until the agent's service is stopped (STOP_CMD or command 15). */
    public void serve() throws InterruptedException {
        while (pump()) {
            Thread.sleep(10);
        }
        Log.d(TAG, "agent service stopped");
    }

    /** One turn of the system's work; answers whether any of the app's services runs. */
    public boolean pump() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            startService(intent);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ComponentName name = resolveService(intent);
            ServiceController<? extends Service> service = name == null ? null : services.remove(name.getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            startActivity(intent);
        }
        for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext();) {
            ActivityController<? extends Activity> activity = it.next();
            if (activity.get().isFinishing()) {
                activity.pause().stop().destroy();
                it.remove();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return !services.isEmpty();
    }

    /** The activity of this class that runs now, or null. */
    public <T extends Activity> T activity(Class<T> cls) {
        for (ActivityController<? extends Activity> activity : activities) {
            if (cls.isInstance(activity.get())) {
                return cls.cast(activity.get());
            }
        }
        return null;
    }

    private void startService(Intent intent) {
        ComponentName name = resolveService(intent);
        if (name == null) {
            return;
        }
        ServiceController<? extends Service> service = services.get(name.getClassName());
        if (service == null) {
            service = Robolectric.buildService(appClass(name, Service.class), intent).create();
            services.put(name.getClassName(), service);
        }
        service.startCommand(0, ++startId);
    }

    private void startActivity(Intent intent) {
        ComponentName name = resolve(intent,
                app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY), Activity.class);
        if (name != null) {
            activities.add(Robolectric.buildActivity(appClass(name, Activity.class), intent).setup());
        }
    }

    private ComponentName resolveService(Intent intent) {
        return resolve(intent, app.getPackageManager().resolveService(intent, 0), Service.class);
    }

    // The app's own component for the intent, or null (logged) when another app would take it.
    private ComponentName resolve(Intent intent, ResolveInfo info, Class<?> type) {
        ComponentName name = intent.getComponent();
        if (name == null && info != null) {
            name = info.getComponentInfo().getComponentName();
        }
        if (name == null || !app.getPackageName().equals(name.getPackageName())
                || appClass(name, type) == null) {
            Log.i(TAG, "no component of this app for " + intent);
            return null;
        }
        return name;
    }

    private static <T> Class<? extends T> appClass(ComponentName name, Class<T> type) {
        try {
            return Class.forName(name.getClassName()).asSubclass(type);
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }
}
