/*
 * Drives a game through MainActivity and the pingpong_2 sketch in its mGameFragment, with Host
 * acting as the player. Taps land at a percentage of the sketch's width and height, frames advance
 * the main looper's clock, and accelerometer readings tilt or swing the racket. Each test then
 * reads the sketch's public fields and the activity's sounds. The same spots recur: (30,80) is
 * play or restart, (70,80) the menu, and (50,10) drops the ball in GetReady or swings during play.
 * Scores pass from one activity to the next through the SharedPreferences file MyPrefsFile.
 */
package pingpong.ball.bounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    @Test
    public void thePlayButtonGoesToGetReadyAndATapPutsTheBallInPlay() {
        MainActivity activity = Host.start();
        pingpong_2 sketch = activity.mGameFragment;

        // A tap at the top of the start screen changes nothing; the play button at (30,80) is what
        // leaves StartGame.
        Host.tapButton(activity, 50, 10);
        assertEquals(GameState.StartGame, sketch.gamestate);
        Host.tapButton(activity, 30, 80);
        assertEquals(GameState.GetReady, sketch.gamestate);
        // After half a second in GetReady the ball still hangs at dropheight, waiting for the
        // player's tap.
        Host.frames(500);
        assertEquals(sketch.dropheight, sketch.ball.pos.z, 0);
        Host.tapButton(activity, 50, 50);
        assertEquals(GameState.InPlay, sketch.gamestate);
        assertTrue(sketch.ball.pos.z < sketch.dropheight);
    }

    @Test
    public void theBallBouncesAndScoresTheRacketTiltsAndSwingsAndTheFloorEndsTheGame() throws Exception {
        MainActivity activity = Host.start();
        pingpong_2 sketch = activity.mGameFragment;
        Host.tapButton(activity, 30, 80);
        Host.tapButton(activity, 50, 10);

        // framesUntil gives up after 600 frames of 16 ms, about 9.6 s, and then fails its
        // assertion.
        Host.framesUntil(() -> sketch.score > 0);
        // Robolectric starts each test with empty preferences, so the first point also raises
        // hiscore.
        assertEquals(sketch.score, sketch.hiscore);
        assertTrue(sketch.ball.vel.z > 0);

        Host.tapButton(activity, 50, 10);
        // A tap during play swings the racket and stamps hittime; the later swing must give a
        // larger stamp.
        int tapped = sketch.racket.hittime;
        assertTrue(tapped > 0);
        Host.frames(100);
        // A reading of 20 along z, far above gravity's 9.8, counts as a swing just as a tap does.
        Host.sense(0, 0, 20);
        assertTrue(sketch.racket.hittime > tapped);

        Host.frames(300);
        float x = sketch.racket.pos.x;
        // Tilting to x=8, y=-8 moves the racket towards smaller x; held there, the ball misses and
        // GameOver leaves it on the floor at z 0.
        Host.tilt(8, -8, 9.8f);
        Host.frames(300);
        assertTrue(sketch.racket.pos.x < x);
        Host.framesUntil(() -> sketch.gamestate == GameState.GameOver);
        assertEquals(0, sketch.ball.pos.z, 0);
    }

    @Test
    public void gameOverKeepsTheScoresForTheNextSketch() throws Exception {
        MainActivity activity = Host.start();
        Host.playGame(activity);
        int first = activity.mGameFragment.score;

        // Defaults of -1 make a key that was never written fail, where a default of zero could
        // pass.
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefsFile", 0);
        assertEquals(first, prefs.getInt("hiscore", -1));
        assertEquals(first, prefs.getInt("pointsearned", -1));
        assertEquals(1, prefs.getInt("gamesplayed", -1));

        MainActivity next = Host.start();
        assertEquals(first, next.mGameFragment.hiscore);
        assertEquals(first, next.mGameFragment.pointsearned);
        assertEquals(1, next.mGameFragment.gamesplayed);
        Host.playGame(next);
        // The second game adds its score to the stored points and one to the games count, and
        // hiscore keeps the larger of the two scores.
        assertEquals(first + next.mGameFragment.score, prefs.getInt("pointsearned", -1));
        assertEquals(2, prefs.getInt("gamesplayed", -1));
        assertEquals(Math.max(first, next.mGameFragment.score), prefs.getInt("hiscore", -1));
    }

    @Test
    public void aButtonAHitABounceAndTheEndOfAGameEachPlayTheirSound() throws Exception {
        MainActivity activity = Host.start();
        pingpong_2 sketch = activity.mGameFragment;

        Host.tapButton(activity, 30, 80);
        // A button click plays click_sound at a tenth of full volume.
        assertPlaying(activity.click_sound, 0.1f);

        Host.tapButton(activity, 50, 10);
        // Waits until the ball is below 1.3 racket heights, so the swing comes as the ball nears
        // the racket.
        Host.framesUntil(() -> sketch.ball.pos.z < sketch.racketheight * 1.3f);
        Host.sense(0, 0, 20);
        Host.framesUntil(() -> sketch.score > 0);
        assertPlaying(activity.bounce_sound, 1.0f);

        Host.tilt(8, -8, 9.8f);
        Host.framesUntil(() -> sketch.gamestate == GameState.GameOver);
        Host.frames(16);
        // Sixteen ms after GameOver the bounce sound is playing again, at a volume unlike the 1.0
        // of a racket bounce.
        assertNotEquals(1.0f, shadowOf(activity.bounce_sound).getLeftVolume(), 0);
        assertPlaying(activity.bounce_sound, shadowOf(activity.bounce_sound).getLeftVolume());
        // The end sound is only prepared at first; 1.2 s later it has started at full volume.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(activity.game_end_sound).getState());
        Host.frames(1200);
        assertPlaying(activity.game_end_sound, 1.0f);
    }

    /**
     * Checks the left channel only, with no tolerance, so the volume must be exactly the given
     * float.
     */
    private static void assertPlaying(MediaPlayer player, float volume) {
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(volume, shadowOf(player).getLeftVolume(), 0);
    }

    @Test
    public void restartFromGameOverPutsEverythingBackAndHidesTheBanner() throws Exception {
        MainActivity activity = Host.start();
        pingpong_2 sketch = activity.mGameFragment;
        Host.playGame(activity);
        View banner = activity.mAdsFragment.getView();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Levels the phone first: playGame ends tilted, and the tap below runs 200 ms of frames
        // before the racket's position is checked.
        Host.tilt(0, 0, 9.8f);
        Host.tapButton(activity, 30, 80);
        assertEquals(GameState.GetReady, sketch.gamestate);
        assertEquals(0, sketch.score);
        assertEquals(sketch.dropheight, sketch.ball.pos.z, 0);
        assertEquals(sketch.width / 2, sketch.ball.pos.x, 0);
        assertEquals(sketch.width / 2, sketch.racket.pos.x, 0);
        assertEquals(sketch.height / 2, sketch.racket.pos.y, 0);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theMenuButtonOpensTheMenuAndGoesBackWhereItCameFrom() throws Exception {
        MainActivity activity = Host.start();
        pingpong_2 sketch = activity.mGameFragment;

        // The menu button toggles: a second press returns to the state the menu was opened from,
        // here StartGame and below GameOver.
        Host.tapButton(activity, 70, 80);
        assertEquals(GameState.Menu, sketch.gamestate);
        Host.tapButton(activity, 70, 80);
        assertEquals(GameState.StartGame, sketch.gamestate);

        Host.playGame(activity);
        Host.tapButton(activity, 70, 80);
        assertEquals(GameState.Menu, sketch.gamestate);
        Host.tapButton(activity, 70, 80);
        assertEquals(GameState.GameOver, sketch.gamestate);
    }
}
