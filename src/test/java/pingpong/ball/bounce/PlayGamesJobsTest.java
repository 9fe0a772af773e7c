/*
 * Checks what MainActivity sends to the games service and how it signs in. The stub Games records
 * each unlock, step count and best score in static collections, and only accepts a connected
 * client. Scores arrive through the sketch's StorageSave at game over or through direct calls to
 * onEnteredScore. Sign-in changes come from the menu, onSignInButtonClicked and
 * onSignOutButtonClicked, or onConnectionFailed. Dialogs and started screens are read from
 * Robolectric's shadows.
 */
package pingpong.ball.bounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesJobsTest {
    /**
     * The stub's collections are static, so they outlive each test's fresh application and have to
     * be emptied before every test.
     */
    @Before
    public void emptyTheGamesService() {
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
        Games.Leaderboards.bestScores.clear();
    }

    @Test
    public void aFinishedGameShowsTheBannerAndReachesThePlayGamesWithAnInterstitialEveryFifthGame() {
        MainActivity activity = Host.start();
        pingpong_2 sketch = activity.mGameFragment;
        // Dismisses the banner first, so the VISIBLE check below shows that the saves bring it
        // back.
        activity.onBannerDismiss();
        // Each StorageSave counts one game with this score. After four, the games steps and
        // leaderboard read 4, points earned 4 × 16 = 64, and a best of 16 unlocks the 10 and 15
        // point achievements but not the 25.
        sketch.score = 16;
        sketch.hiscore = 16;

        for (int game = 1; game <= 4; game++) {
            sketch.StorageSave();
            // The 200 ms of frames let work posted to the main looper, such as the stub
            // interstitial's load, run between games.
            Host.frames(200);
        }
        assertEquals(View.VISIBLE, activity.mAdsFragment.getView().getVisibility());
        assertTrue(Games.Achievements.unlocked.contains("achievement_10_points"));
        assertTrue(Games.Achievements.unlocked.contains("achievement_15_points"));
        assertFalse(Games.Achievements.unlocked.contains("achievement_25_points"));
        assertEquals(4, (int) Games.Achievements.steps.get("achievement_50_games"));
        assertEquals(4, (int) Games.Achievements.steps.get("achievement_10000_games"));
        assertEquals(16L, (long) Games.Leaderboards.bestScores.get("leaderboard_hiscore"));
        assertEquals(4L, (long) Games.Leaderboards.bestScores.get("leaderboard_games"));
        assertEquals(64L, (long) Games.Leaderboards.bestScores.get("leaderboard_points_earned"));
        // No interstitial appears in the first four games; Host.launch cleared the one shown at
        // start.
        assertNull(shadowOf(activity).getNextStartedActivity());

        for (int game = 5; game <= 10; game++) {
            sketch.StorageSave();
            Host.frames(200);
            Intent shown = shadowOf(activity).getNextStartedActivity();
            // Games 5 and 10 each show one. The stub's show() clears its loaded flag, so game 10's
            // interstitial needs a fresh load after game 5's.
            if (game % 5 == 0) {
                assertEquals("com.google.android.gms.ads.SHOW_INTERSTITIAL", shown.getAction());
            } else {
                assertNull(shown);
            }
        }
    }

    @Test
    public void aReportWhileSignedOutIsKeptAndPushedOnceSignedIn() {
        MainActivity activity = Host.start();
        activity.onSignOutButtonClicked();
        // Signed out, the report goes nowhere and the map stays empty.
        activity.onEnteredScore(30, 3, 60, false);
        assertTrue(Games.Leaderboards.bestScores.isEmpty());

        MainActivity next = Host.start();
        // Connecting at start does not push what was kept; the next report does.
        assertTrue(Games.Leaderboards.bestScores.isEmpty());
        next.onEnteredScore(5, 4, 65, false);
        // The kept 30 is pushed although the new report's score is 5, and it unlocks the 25 point
        // achievement; games and points read the newer report's 4 and 65.
        assertEquals(30L, (long) Games.Leaderboards.bestScores.get("leaderboard_hiscore"));
        assertEquals(4L, (long) Games.Leaderboards.bestScores.get("leaderboard_games"));
        assertEquals(65L, (long) Games.Leaderboards.bestScores.get("leaderboard_points_earned"));
        assertTrue(Games.Achievements.unlocked.contains("achievement_25_points"));
    }

    @Test
    public void theOutboxKeepsEveryField() throws Exception {
        MainActivity activity = Host.start();
        MainActivity.AccomplishmentsOutbox saved = activity.new AccomplishmentsOutbox();
        Field[] fields = MainActivity.AccomplishmentsOutbox.class.getDeclaredFields();
        for (Field field : fields) {
            // Every boolean is set to true and every int to its field name's length, e.g. 5 for a
            // five-letter name, so a field that isn't saved reads back its default and fails.
            if (field.getType() == boolean.class) field.setBoolean(saved, true);
            if (field.getType() == int.class) field.setInt(saved, field.getName().length());
        }
        saved.saveLocal(activity);

        MainActivity.AccomplishmentsOutbox loaded = activity.new AccomplishmentsOutbox();
        loaded.loadLocal(activity);
        for (Field field : fields) {
            // Synthetic fields, such as the inner class's reference to its activity, are skipped;
            // fields of other types are compared at their defaults.
            if (!field.isSynthetic()) assertEquals(field.getName(), field.get(saved), field.get(loaded));
        }
    }

    @Test
    public void theMenuOpensAchievementsAndLeaderboardsSignedInAndSaysNotAvailableSignedOut() {
        MainActivity activity = Host.start();
        ShadowActivity shadow = shadowOf(activity);
        Host.tapButton(activity, 70, 80);

        // In the menu, (50,20) opens achievements with request code 5001 and (50,35) opens the
        // leaderboards.
        Host.tapButton(activity, 50, 20);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", started.intent.getAction());
        assertEquals(5001, started.requestCode);
        Host.tapButton(activity, 50, 35);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS",
                shadow.getNextStartedActivityForResult().intent.getAction());

        // The stub's intent getters throw on a disconnected client; signed out, the activity shows
        // a dialog instead and starts no screen.
        activity.onSignOutButtonClicked();
        Host.tapButton(activity, 50, 20);
        assertEquals(activity.getString(R.string.achievements_not_available), latestDialogMessage());
        Host.tapButton(activity, 50, 35);
        assertEquals(activity.getString(R.string.leaderboards_not_available), latestDialogMessage());
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void theMenuSignsOutAndSignsInAgain() {
        MainActivity activity = Host.start();
        pingpong_2 sketch = activity.mGameFragment;
        Host.tapButton(activity, 70, 80);

        // (50,50) in the menu toggles sign-in; it signs out first because start-up signed in.
        Host.tapButton(activity, 50, 50);
        assertFalse(sketch.signedin);
        activity.onEnteredScore(3, 1, 3, false);
        assertTrue(Games.Leaderboards.bestScores.isEmpty());

        Host.tapButton(activity, 50, 50);
        assertTrue(sketch.signedin);
        activity.onEnteredScore(3, 1, 3, false);
        assertEquals(3L, (long) Games.Leaderboards.bestScores.get("leaderboard_hiscore"));
    }

    @Test
    public void aFailedConnectionStartsTheSignInScreenOrShowsWhyNot() {
        MainActivity activity = Host.start();
        ShadowActivity shadow = shadowOf(activity);
        activity.onSignOutButtonClicked();
        Intent signIn = new Intent("sign-in");

        // Called directly because the stub client never fails. A result that carries a sign-in
        // intent starts it with request code 9001.
        activity.onConnectionFailed(new ConnectionResult(4, signIn));
        assertEquals(9001, shadow.getNextStartedActivityForResult().requestCode);
        // RESULT_OK from the sign-in screen connects, and reports go through again.
        shadow.receiveResult(signIn, Activity.RESULT_OK, null);
        assertTrue(activity.mGameFragment.signedin);
        activity.onEnteredScore(3, 1, 3, false);
        assertEquals(3L, (long) Games.Leaderboards.bestScores.get("leaderboard_hiscore"));

        activity.onSignInButtonClicked();
        activity.onConnectionFailed(new ConnectionResult(4, signIn));
        assertEquals(9001, shadow.getNextStartedActivityForResult().requestCode);
        // RESULT_CANCELED leads to the signin_failure dialog.
        shadow.receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.signin_failure), latestDialogMessage());

        activity.onSignInButtonClicked();
        // Without a sign-in intent nothing starts, and signin_other_error is shown.
        activity.onConnectionFailed(new ConnectionResult(4, null));
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.signin_other_error), latestDialogMessage());
    }

    @Test
    public void stopDisconnectsStartConnectsPauseAndResumeStopAndStartTheAccelerometer() {
        // launch returns the controller, so the lifecycle steps can be taken one at a time.
        ActivityController<MainActivity> controller = Host.launch();
        MainActivity activity = controller.get();

        controller.pause();
        // Pausing removes the accelerometer listener and stopping disconnects; start and resume
        // each undo one of these.
        assertFalse(Host.sensors().hasListener(activity));
        controller.stop();
        assertFalse(activity.mGameFragment.signedin);
        controller.start();
        assertTrue(activity.mGameFragment.signedin);
        controller.resume();
        assertTrue(Host.sensors().hasListener(activity));
    }

    /**
     * Returns the message of the most recent AlertDialog.
     */
    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
