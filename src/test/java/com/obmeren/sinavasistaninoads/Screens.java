/*
 * Shared setup for the Robolectric tests. device prepares the emulated app once per test, prefs
 * reaches the same pushup_xml file the screens write, next follows one screen to the next the way
 * the manifest resolves it, and reading feeds the proximity listeners.
 */
package com.obmeren.sinavasistaninoads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** Test helpers: opens screens the way the manifest routes their intents, and drives the sensor. */
final class Screens {

    /**
     * A device with a proximity sensor, playable sounds and Android's clock at the real time, whose
     * startActivity needs a manifest entry.
     */
    static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        // With this on, starting an activity the manifest does not declare throws instead of
        // passing silently.
        shadowOf(app).checkActivities(true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        // Every media source is given a 500 ms length and no preparation delay, so
        // MediaPlayer.create finds playable sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Aligns SystemClock with the wall clock that Calendar reads, so alarm times the app
        // computes match the tests' Calendar checks.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        return app;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pushup_xml", Context.MODE_PRIVATE);
    }

    /** Opens the screen that {@code from} started last, through the manifest, checking its action. */
    static <T extends Activity> T next(Activity from, String action, Class<T> expected) {
        // The started intent is taken off the queue, so each call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals("com.obmeren.sinavasistaninoads." + action, intent.getAction());
        ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
        assertEquals(expected.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Sends one proximity reading to every listener. */
    static void reading(float value) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A value of 0 is what the counting screens take as near; any other value counts nothing
        // there.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_PROXIMITY)).setValues(new float[] {value}).build());
    }
}
