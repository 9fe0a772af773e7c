package pingpong.ball.bounce;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The device the game is started on: an accelerometer, the three sounds known to the MediaPlayer. */
class Host {
    /**
     * The same sensor object is added on every launch, and every reading is sent for it.
     */
    static final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    static MainActivity start() {
        return launch().get();
    }

    static ActivityController<MainActivity> launch() {
        sensors().addSensor(accelerometer);
        // Each sound is registered under its android.resource URI with a 60 s duration and no
        // preparation delay; ShadowMediaPlayer cannot play a source that isn't registered.
        for (int sound : new int[] {R.raw.bounce, R.raw.gamestart, R.raw.gameend}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://pingpong.ball.bounce/" + sound),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Let 100 ms of frames run before the caller looks at the sketch.
        frames(100);
        shadowOf(controller.get()).clearNextStartedActivities(); // the interstitial shown at start
        return controller;
    }

    static ShadowSensorManager sensors() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    static void frames(long millis) {
        // Advances the main looper's clock and runs every message that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void framesUntil(BooleanSupplier done) {
        // Polls in 16 ms steps, at most 600 of them (9.6 s), then fails the test if the condition
        // still doesn't hold.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            frames(16);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A touch on the sketch's view at a button's own position (percent of the sketch's width and height),
     *  then the frames and messages of the next 200 ms. */
    static void tapButton(MainActivity activity, int xPercent, int yPercent) {
        pingpong_2 sketch = activity.mGameFragment;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent. With a width of 480 and xPercent 30, the touch lands at x =
        // 144.
        sketch.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                sketch.width * xPercent / 100f, sketch.height * yPercent / 100f, 0));
        frames(200);
    }

    /** From the start screen or game over: play (or restart), put the ball in play, let it score,
     *  then tilt the racket away until the ball reaches the floor. */
    static void playGame(MainActivity activity) throws InterruptedException {
        pingpong_2 sketch = activity.mGameFragment;
        // Start from a level phone, so the racket stays under the ball until the tilt below.
        tilt(0, 0, 9.8f);
        tapButton(activity, 30, 80);
        tapButton(activity, 50, 10);
        framesUntil(() -> sketch.score > 0);
        tilt(8, -8, 9.8f);
        framesUntil(() -> sketch.gamestate == GameState.GameOver);
        frames(200);
    }

    /** Holds the phone so for a while: the readings go through MainActivity's filter. */
    static void tilt(float x, float y, float z) throws InterruptedException {
        // Twenty equal readings give the filter time to settle on the held value.
        for (int i = 0; i < 20; i++) {
            sense(x, y, z);
        }
    }

    /** One accelerometer reading; MainActivity takes readings more than 1 ms apart. */
    static void sense(float x, float y, float z) throws InterruptedException {
        // Sleeps in real time to keep this reading more than 1 ms after the previous one.
        Thread.sleep(3);
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build());
    }
}
