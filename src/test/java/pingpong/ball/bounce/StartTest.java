/*
 * Checks the activity after start-up through Host: the sketch on its start screen, the banner
 * shown and the stub client signed in. Without an accelerometer, the activity finishes itself.
 */
package pingpong.ball.bounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsTheSketchDrawingWithTheBannerAndSignedIn() {
        MainActivity activity = Host.start();
        pingpong_2 sketch = activity.mGameFragment;

        assertNotNull(sketch.generalUI);
        assertNotNull(sketch.ball);
        assertTrue(sketch.racket.r > 0);
        assertEquals(GameState.StartGame, sketch.gamestate);
        assertTrue(activity.mAdsFragment.getView().findViewById(R.id.adView).isShown());
        assertTrue(sketch.signedin);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void finishesWithoutAnAccelerometer() {
        // Built without Host, so no accelerometer is added to the sensor manager, and taken only
        // through create(); onCreate alone must finish the activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        assertTrue(activity.isFinishing());
    }
}
