/*
 * Hosts the game fragment and a banner ad fragment, plays sound clips, forwards accelerometer
 * readings to the game, and records achievements and leaderboard values for Google Play Games. The
 * game fragment calls back through pingpong_2.Listener: bounce and button events play MediaPlayer
 * clips, menu and banner requests toggle the ad fragment's visibility, and onEnteredScore runs the
 * score pipeline. That pipeline writes into an AccomplishmentsOutbox, then either pushes it
 * through the GoogleApiClient when connected or saves it to SharedPreferences for a later push.
 * Connection callbacks keep the fragment's signedin flag in step with the client, while
 * onStart/onStop and onResume/onPause connect the client and register the sensor listener.
 */
package pingpong.ball.bounce;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

/**
 * Acts as the game fragment's listener, the Google API client's connection callbacks and the
 * accelerometer listener, so all three feed state into the same fields.
 */
public class MainActivity extends FragmentActivity
        implements pingpong_2.Listener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, SensorEventListener{
    // Fragments
    pingpong_2 mGameFragment;
    /**
     * Banner container; showAD changes the visibility of the fragment's whole view, so it must
     * only be called after that view has been created.
     */
    AdsFragment mAdsFragment;

    // Tag for log output.
    final String TAG = "TanC";

    /**
     * Loaded at startup and reloaded after each show, so onEnteredScore normally finds an ad
     * ready.
     */
    private InterstitialAd interstitial;
    private AdRequest interstitial_adRequest;
    private AdView banner_adView;
    private RelativeLayout adsLayout;

    /**
     * Set true when a game is started and false when the menu is requested.
     */
    boolean inGame = true;

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    /**
     * Time of the last processed sensor event in milliseconds, used to throttle onSensorChanged.
     */
    private long mLastUpdate;
    /**
     * Weight of the previous filtered value in lowPass; at 0.2 each new reading contributes 80
     * percent.
     */
    private final float mAlpha = 0.2f;
    /**
     * Low-pass filtered accelerometer vector, starting at zero; this is what the game fragment
     * receives.
     */
    private float[] mGravity = new float[3];
    /**
     * Per-axis reading minus the filtered value.
     */
    private float[] mAccel = new float[3];

    /**
     * Shared by bounce() and hit(), which differ only in the volume they set.
     */
    MediaPlayer bounce_sound;
    MediaPlayer click_sound;
    MediaPlayer game_end_sound;

    // Achievements and scores we're pending to push to the cloud
    // (waiting for the user to sign in, for instance)
    AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Restores accomplishments left unsent by an earlier session before any score arrives, so
        // new results merge with them instead of replacing them.
        mOutbox.loadLocal(this);

        // Create the Google API Client with access to Plus and Games
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();

        // The listener is attached before the fragment is added, so its callbacks reach this
        // activity from the start.
        mGameFragment = new pingpong_2();
        mGameFragment.setListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mGameFragment).commit();
        mAdsFragment = new AdsFragment();
        // The banner lives in its own container, so hiding it leaves the game view untouched.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_ADcontainer, mAdsFragment).commit();

        //---------Load interstitial_ad------------
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Requests from the emulator and from the device in test_device_id are marked as test
        // requests.
        interstitial_adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.test_device_id))
                .build();
        interstitial.loadAd(interstitial_adRequest);
        // The first interstitial that finishes loading is shown at once; afterwards ads are shown
        // only from onEnteredScore.
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                // The listener replaces itself with an empty one before reloading, otherwise the
                // reload below would fire this callback again and show every newly loaded ad
                // immediately.
                interstitial.setAdListener(new AdListener(){});
                interstitial.show();
                interstitial.loadAd(interstitial_adRequest);
            }
        });

        //Initialize accelerometer sensor
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // getDefaultSensor returns null when the device has no accelerometer, and the activity
        // then finishes.
        if (mAccelerometer == null) {
            // Failure! No accelerometer.
            finish();
        }
        // Seeds the throttle clock so the first sensor event is compared against the creation
        // time.
        mLastUpdate = System.currentTimeMillis();

        // Each MediaPlayer is created once here and replayed by seeking to the start, rather than
        // created per sound.
        bounce_sound = MediaPlayer.create(this, R.raw.bounce);
        click_sound = MediaPlayer.create(this, R.raw.gamestart);
        game_end_sound = MediaPlayer.create(this, R.raw.gameend);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Each player is stopped, released and set to null, so its resources are freed and the
        // null checks skip it if reached again.
        if( bounce_sound != null ){
            bounce_sound.stop();
            bounce_sound.release();
            bounce_sound = null;
        }
        if( click_sound!= null ){
            click_sound.stop();
            click_sound.release();
            click_sound = null;
        }
        if( game_end_sound != null ){
            game_end_sound.stop();
            game_end_sound.release();
            game_end_sound = null;
        }
    }

    @Override
    public void bounce(){
        // Volume scales with ball speed, with a floor of 0.5: a speed of 10 gives 0.3, raised to
        // 0.5; a speed of 25 gives 0.75.
        float vol = mGameFragment.ball.vel.mag()*0.03f;
        vol = (vol >= 0.5f)? vol: 0.5f;
        bounce_sound.setVolume(vol, vol);
        // Rewinding before start replays the clip from its beginning even if the previous bounce
        // is still playing.
        bounce_sound.seekTo(0);
        bounce_sound.start();
    }

    @Override
    public void hit(){
        // Hits play the bounce clip at full volume regardless of ball speed.
        bounce_sound.setVolume(1.0f, 1.0f);
        bounce_sound.seekTo(0);
        bounce_sound.start();
    }

    @Override
    public void button_sound(){
        // Button clicks reuse the gamestart clip at a low fixed volume of 0.1.
        click_sound.setVolume(0.1f, 0.1f);
        click_sound.seekTo(0);
        click_sound.start();
    }

    @Override
    public void end_sound(){
        game_end_sound.setVolume(1.0f, 1.0f);
        game_end_sound.seekTo(0);
        game_end_sound.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register a listener for the sensor.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    public void onStartGameRequested(boolean hardMode) {
        startGame(hardMode);
    }

    void startGame(boolean hardMode) {
        inGame = true;
        switchToFragment(mGameFragment);
    }

    @Override
    public void onMenuRequested() {
        // Going to the menu hides the banner; onBannerRequest or onEnteredScore shows it again.
        inGame = false;
        mAdsFragment.showAD(View.GONE);
    }

    @Override
    public void onBannerRequest() {
        mAdsFragment.showAD(View.VISIBLE);
    }

    @Override
    public void onBannerDismiss() {
        mAdsFragment.showAD(View.GONE);
    }

    void switchToFragment(Fragment newFrag) {
        // replace rather than add keeps a single fragment in the game container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newFrag).commit();
    }

    // Are we currently resolving a connection failure?
    private boolean mResolvingConnectionFailure = false;

    // Has the user clicked the sign-in button?
    private boolean mSignInClicked = false;

    // Automatically start the sign-in flow when the Activity starts
    private boolean mAutoStartSignInFlow = true;

    // request codes we use when invoking an external activity
    private static final int RC_RESOLVE = 5000;
    /**
     * Request code for screens whose result is ignored; onActivityResult acts only on RC_SIGN_IN.
     */
    private static final int RC_UNUSED = 5001;

    // Set to true to enable more logging
    final boolean ENABLE_DEBUG = true;

    /**
     * Request code passed to BaseGameUtils.resolveConnectionFailure; onActivityResult matches on
     * it to finish sign-in.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleApiClient mGoogleApiClient;

    private boolean isSignedIn() {
        // A client whose connect is still in progress counts as signed out.
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connect the client.
        if (ENABLE_DEBUG) {
            Log.d(TAG, "onStart(): connecting");
        }
        // connect() returns before the connection completes, so this check catches only an already
        // open connection; otherwise onConnected sets the flag.
        mGoogleApiClient.connect();

        if(mGoogleApiClient.isConnected()) mGameFragment.signedin = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (ENABLE_DEBUG) {
            Log.d(TAG, "onStop(): disconnecting");
        }
        // Only an open client is disconnected, and the fragment's flag is cleared with it so it
        // does not show signed in after stop.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
            mGameFragment.signedin = false;
        }
    }

    @Override
    public void onEnteredScore(int hiscore, int gamesPlayed, int pointsEarned, boolean showIAD) {
        // The three steps run in this order because pushAccomplishments sends whatever the first
        // two wrote into the outbox.
        mAdsFragment.showAD(View.VISIBLE);
        checkForAchievements(hiscore, gamesPlayed);
        updateLeaderboards(hiscore, gamesPlayed, pointsEarned);
        pushAccomplishments();

        // When requested, the loaded interstitial is shown and a new load starts immediately, so
        // the next request has one ready.
        if( showIAD ){
            interstitial.show();
            interstitial.loadAd(interstitial_adRequest);
        }
    }

    /**
     * Each threshold is checked on its own, so one call can queue several: a hiscore of 30 with
     * nothing pending sets the 10, 15 and 25 flags. A flag that is already set is skipped, so a
     * pending achievement is not toasted twice.
     */
    void checkForAchievements(int hiscore, int gamesPlayed) {
        // Check if each condition is met; if so, queue the corresponding
        // achievement in the outbox.
        if (hiscore >= 10 && !mOutbox.mAchievement_10_Points) {
            mOutbox.mAchievement_10_Points = true;
            achievementToast(getString(R.string.achievement_10_Points_toast_text));
        }
        if (hiscore >= 15 && !mOutbox.mAchievement_15_Points) {
            mOutbox.mAchievement_15_Points = true;
            achievementToast(getString(R.string.achievement_15_Points_toast_text));
        }
        if (hiscore >= 25 && !mOutbox.mAchievement_25_Points) {
            mOutbox.mAchievement_25_Points = true;
            achievementToast(getString(R.string.achievement_25_Points_toast_text));
        }
        if (hiscore >= 50 && !mOutbox.mAchievement_50_Points) {
            mOutbox.mAchievement_50_Points = true;
            achievementToast(getString(R.string.achievement_50_Points_toast_text));
        }
        if (hiscore >= 100 && !mOutbox.mAchievement_100_Points) {
            mOutbox.mAchievement_100_Points = true;
            achievementToast(getString(R.string.achievement_100_Points_toast_text));
        }
        if (hiscore >= 500 && !mOutbox.mAchievement_500_Points) {
            mOutbox.mAchievement_500_Points = true;
            achievementToast(getString(R.string.achievement_500_Points_toast_text));
        }
        if (gamesPlayed >= 50 && !mOutbox.mAchievement_50_Games) {
            mOutbox.mAchievement_50_Games = true;
            achievementToast(getString(R.string.achievement_50_Games_toast_text));
        }
        if (gamesPlayed >= 250 && !mOutbox.mAchievement_250_Games) {
            mOutbox.mAchievement_250_Games = true;
            achievementToast(getString(R.string.achievement_250_Games_toast_text));
        }
        if (gamesPlayed >= 1000 && !mOutbox.mAchievement_1000_Games) {
            mOutbox.mAchievement_1000_Games = true;
            achievementToast(getString(R.string.achievement_1000_Games_toast_text));
        }
        if (gamesPlayed >= 5000 && !mOutbox.mAchievement_5000_Games) {
            mOutbox.mAchievement_5000_Games = true;
            achievementToast(getString(R.string.achievement_5000_Games_toast_text));
        }
        if (gamesPlayed >= 10000 && !mOutbox.mAchievement_10000_Games) {
            mOutbox.mAchievement_10000_Games = true;
            achievementToast(getString(R.string.achievement_10000_Games_toast_text));
        }
    }

    /**
     * Keeps the largest value seen per counter: with 12 pending, a new hiscore of 9 leaves 12. A
     * pending mScore of -1 means nothing is queued, so any hiscore of zero or more replaces it.
     */
    void updateLeaderboards(int hiscore, int gamesPlayed, int pointsEarned) {
        if (hiscore > mOutbox.mScore) {
            mOutbox.mScore = hiscore;
        }
        if (gamesPlayed > mOutbox.mGamesPlayed) {
            mOutbox.mGamesPlayed = gamesPlayed;
        }
        if (pointsEarned > mOutbox.mPointsEarned) {
            mOutbox.mPointsEarned = pointsEarned;
        }
    }

    /**
     * When signed out, the whole outbox is saved unchanged for a later attempt. When signed in,
     * each pending point achievement is unlocked and cleared, each game-count achievement has its
     * steps set to the pending games count, and each leaderboard value of zero or more is
     * submitted and reset to -1.
     */
    void pushAccomplishments() {
        if (!isSignedIn()) {
            // can't push to the cloud, so save locally
            mOutbox.saveLocal(this);
        }
        else{
            if (mOutbox.mAchievement_10_Points) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_10_Points));
                mOutbox.mAchievement_10_Points = false;
            }
            if (mOutbox.mAchievement_15_Points) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_15_Points));
                mOutbox.mAchievement_15_Points = false;
            }
            if (mOutbox.mAchievement_25_Points) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_25_Points));
                mOutbox.mAchievement_25_Points = false;
            }
            if (mOutbox.mAchievement_50_Points) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_50_Points));
                mOutbox.mAchievement_50_Points = false;
            }
            if (mOutbox.mAchievement_100_Points) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_100_Points));
                mOutbox.mAchievement_100_Points = false;
            }
            if (mOutbox.mAchievement_500_Points) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_500_Points));
                mOutbox.mAchievement_500_Points = false;
            }
            // Games-played achievements advance to the games played, offline games included
            Games.Achievements.setSteps(mGoogleApiClient, getString(R.string.achievement_50_Games),
                    mOutbox.mGamesPlayed);
            Games.Achievements.setSteps(mGoogleApiClient, getString(R.string.achievement_250_Games),
                    mOutbox.mGamesPlayed);
            Games.Achievements.setSteps(mGoogleApiClient, getString(R.string.achievement_1000_Games),
                    mOutbox.mGamesPlayed);
            Games.Achievements.setSteps(mGoogleApiClient, getString(R.string.achievement_5000_Games),
                    mOutbox.mGamesPlayed);
            Games.Achievements.setSteps(mGoogleApiClient, getString(R.string.achievement_10000_Games),
                    mOutbox.mGamesPlayed);
            // The resets to -1 come after the setSteps calls, which still need the real
            // mGamesPlayed; doing them first would send -1 as the step count.
            if (mOutbox.mScore >= 0) {
                Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_hiscore),
                        mOutbox.mScore);
                mOutbox.mScore = -1;
            }
            if (mOutbox.mGamesPlayed >= 0) {
                Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_games),
                        mOutbox.mGamesPlayed);
                mOutbox.mGamesPlayed = -1;
            }
            if (mOutbox.mPointsEarned >= 0) {
                Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_points_earned),
                        mOutbox.mPointsEarned);
                mOutbox.mPointsEarned = -1;
            }

            // Saves the cleared flags and -1 markers so a restart does not submit them again.
            mOutbox.saveLocal(this);
        }
    }

    /**
     * Unlocks at once when signed in; otherwise it only shows a toast and queues nothing in the
     * outbox.
     */
    void unlockAchievement(int achievementId, String fallbackString) {
        if (isSignedIn()) {
            Games.Achievements.unlock(mGoogleApiClient, getString(achievementId));
        } else {
            Toast.makeText(this, getString(R.string.achievement) + ": " + fallbackString,
                    Toast.LENGTH_LONG).show();
        }
    }

    void achievementToast(String achievement) {
        // Only show toast if not signed in. If signed in, the standard Google Play
        // toasts will appear, so we don't need to show our own.
        if (!isSignedIn()) {
            Toast.makeText(this, getString(R.string.achievement) + ": " + achievement,
                    Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the sign-in resolution result is handled; other request codes get just the super
        // call.
        if (requestCode == RC_SIGN_IN) {
            // The resolution attempt is over, whatever its result.
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (resultCode == RESULT_OK) {
                // After a successful resolution, connecting again completes sign-in; since
                // connect() is asynchronous, onConnected normally sets the flag later.
                mGoogleApiClient.connect();
                mGameFragment.signedin = mGoogleApiClient.isConnected();
            } else {
                BaseGameUtils.showActivityResultError(this,
                        requestCode, resultCode, R.string.signin_failure, R.string.signin_other_error);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionresult) {
        if (ENABLE_DEBUG) {
            Log.d(TAG, "onConnectionFailed(): attempting to resolve");
        }
        // Prevents a second failure during an open resolution from launching another one.
        if (mResolvingConnectionFailure) {
            // Already resolving.
            if (ENABLE_DEBUG) {
                Log.d(TAG, "onConnectionFailed(): already resolving");
            }
        } else if (mSignInClicked || mAutoStartSignInFlow) {
            // The automatic sign-in is tried once per activity instance; later failures start
            // resolution only after the user presses sign-in.
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mGameFragment.signedin = false;
            mResolvingConnectionFailure = true;

            // If no resolution can be started, the flag is cleared so a later failure may try
            // again.
            if (!BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionresult,
                    RC_SIGN_IN, getString(R.string.signin_other_error))) {
                mResolvingConnectionFailure = false;
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);
        if (p == null) {
            Log.w(TAG, "mGamesClient.getCurrentPlayer() is NULL!");
        } else {
            p.getDisplayName();
        }

        // Every asynchronous connect started elsewhere ends here, so this is where the fragment
        // reliably learns it is signed in.
        mGameFragment.signedin = true;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Attempt to reconnect
        if (ENABLE_DEBUG) {
            Log.d(TAG, "onConnectionSuspended(): attempting to connect");
        }

        // Reconnects straight away; as in onStart, the flag is set here only if the connection is
        // already open.
        mGoogleApiClient.connect();

        if(mGoogleApiClient.isConnected()) mGameFragment.signedin = true;
    }

    @Override
    public void onShowAchievementsRequested() {
        if (isSignedIn()) {
            // Opened with RC_UNUSED because the screen's result needs no handling; signed-out
            // users get a dialog instead.
            startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                    RC_UNUSED);
        } else {
            BaseGameUtils.makeSimpleDialog(this, getString(R.string.achievements_not_available)).show();
        }
    }

    @Override
    public void onShowLeaderboardsRequested() {
            if (isSignedIn()) {
                // Same pattern as the achievements screen, with all leaderboards.
                startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_UNUSED);
            } else {
                BaseGameUtils.makeSimpleDialog(this, getString(R.string.leaderboards_not_available)).show();
            }
    }

    @Override
    public void onSignInButtonClicked() {
        // Start the sign-in flow
        mGoogleApiClient.connect();
        // onConnectionFailed reads this flag and starts the resolution flow even after the
        // automatic attempt has been used.
        mSignInClicked = true;
        mGameFragment.signedin = mGoogleApiClient.isConnected();
    }

    @Override
    public void onSignOutButtonClicked() {
        // Cleared first so that a later connection failure is not treated as a user sign-in
        // request.
        mSignInClicked = false;
        if (mGoogleApiClient.isConnected()) {
            // Games.signOut needs a connected client, so it runs before disconnect.
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGameFragment.signedin = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer events are processed; onResume registers this listener for that
        // sensor alone.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            long actualTime = System.currentTimeMillis();
            // Events that arrive within 1 ms of the last processed one are dropped.
            if (actualTime - mLastUpdate > 1){
                mLastUpdate = actualTime;
                float gx = event.values[0];
                float gy = event.values[1];
                float gz = event.values[2];
                // Each axis is smoothed separately: a previous value of 0 and a reading of 9.8
                // give 0.2*0 + 0.8*9.8 = 7.84.
                mGravity[0] = lowPass(gx, mGravity[0]);
                mGravity[1] = lowPass(gy, mGravity[1]);
                mGravity[2] = lowPass(gz, mGravity[2]);

                float ax = event.values[0];
                float ay = event.values[1];
                float az = event.values[2];
                mAccel[0] = highPass(ax, mGravity[0]);
                mAccel[1] = highPass(ay, mGravity[1]);
                mAccel[2] = highPass(az, mGravity[2]);
                // The game receives the smoothed vector in mGravity.
                mGameFragment.accelerationEvent(mGravity[0], mGravity[1], mGravity[2]);
            }
        }
    }

    private float highPass(float current, float gravity) {
        return current - gravity;
    }

    /**
     * Weighted average in which mAlpha weights the previous value: previous 5 and reading 10 give
     * 1 + 8 = 9.
     */
    private float lowPass(float current, float gravity) {
        return gravity*mAlpha + current*(1-mAlpha);
    }


    /**
     * Pending achievements and leaderboard values, kept in memory and mirrored to
     * SharedPreferences; a set flag means an unlock is still to be sent, and a counter below zero
     * means nothing is left to submit.
     */
    class AccomplishmentsOutbox {
        boolean mAchievement_10_Points = false;
        boolean mAchievement_15_Points = false;
        boolean mAchievement_25_Points = false;
        boolean mAchievement_50_Points = false;
        boolean mAchievement_100_Points = false;
        boolean mAchievement_500_Points = false;

        boolean mAchievement_50_Games = false;
        boolean mAchievement_250_Games = false;
        boolean mAchievement_1000_Games = false;
        boolean mAchievement_5000_Games = false;
        boolean mAchievement_10000_Games = false;

        /**
         * Start at 0 but are set to -1 after a push; updateLeaderboards raises them again on the
         * next score.
         */
        int mGamesPlayed = 0;
        int mPointsEarned = 0;
        /**
         * -1 marks no pending hiscore, so a real score of 0 still counts as pending.
         */
        int mScore = -1;

        /**
         * True only when no flag is set, no score is pending and both counters are exactly 0.
         */
        boolean isEmpty() {
            return !mAchievement_10_Points && !mAchievement_15_Points && !mAchievement_25_Points
                    && !mAchievement_50_Points && !mAchievement_100_Points && !mAchievement_500_Points
                    && !mAchievement_50_Games && !mAchievement_250_Games && !mAchievement_1000_Games
                    && !mAchievement_5000_Games && !mAchievement_10000_Games && mScore < 0
                    && mGamesPlayed == 0 && mPointsEarned == 0;
        }

        /**
         * Writes every field under its own key and commits synchronously, so the data is stored
         * before the method returns; the keys must match loadLocal.
         */
        public void saveLocal(Context ctx) {
            SharedPreferences.Editor editor = ctx.getSharedPreferences(pingpong_2.PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean("outbox_10_Points", mAchievement_10_Points);
            editor.putBoolean("outbox_15_Points", mAchievement_15_Points);
            editor.putBoolean("outbox_25_Points", mAchievement_25_Points);
            editor.putBoolean("outbox_50_Points", mAchievement_50_Points);
            editor.putBoolean("outbox_100_Points", mAchievement_100_Points);
            editor.putBoolean("outbox_500_Points", mAchievement_500_Points);
            editor.putBoolean("outbox_50_Games", mAchievement_50_Games);
            editor.putBoolean("outbox_250_Games", mAchievement_250_Games);
            editor.putBoolean("outbox_1000_Games", mAchievement_1000_Games);
            editor.putBoolean("outbox_5000_Games", mAchievement_5000_Games);
            editor.putBoolean("outbox_10000_Games", mAchievement_10000_Games);
            editor.putInt("outbox_GamesPlayed", mGamesPlayed);
            editor.putInt("outbox_PointsEarned", mPointsEarned);
            editor.putInt("outbox_Score", mScore);
            editor.commit();
        }

        /**
         * Reads the keys written by saveLocal; the defaults equal the field initializers, so a
         * first run starts with a fresh outbox.
         */
        public void loadLocal(Context ctx) {
            SharedPreferences prefs = ctx.getSharedPreferences(pingpong_2.PREFS_NAME, Context.MODE_PRIVATE);
            mAchievement_10_Points = prefs.getBoolean("outbox_10_Points", false);
            mAchievement_15_Points = prefs.getBoolean("outbox_15_Points", false);
            mAchievement_25_Points = prefs.getBoolean("outbox_25_Points", false);
            mAchievement_50_Points = prefs.getBoolean("outbox_50_Points", false);
            mAchievement_100_Points = prefs.getBoolean("outbox_100_Points", false);
            mAchievement_500_Points = prefs.getBoolean("outbox_500_Points", false);
            mAchievement_50_Games = prefs.getBoolean("outbox_50_Games", false);
            mAchievement_250_Games = prefs.getBoolean("outbox_250_Games", false);
            mAchievement_1000_Games = prefs.getBoolean("outbox_1000_Games", false);
            mAchievement_5000_Games = prefs.getBoolean("outbox_5000_Games", false);
            mAchievement_10000_Games = prefs.getBoolean("outbox_10000_Games", false);
            mGamesPlayed = prefs.getInt("outbox_GamesPlayed", 0);
            mPointsEarned = prefs.getInt("outbox_PointsEarned", 0);
            mScore = prefs.getInt("outbox_Score", -1);
        }
    }

    /**
     * Static nested class, so the framework can recreate the fragment without an enclosing
     * activity instance.
     */
    public static class AdsFragment extends Fragment {
        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_ad, container, false);
        }

        @Override public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // onActivityCreated runs after onCreateView, so getView() already holds the inflated
            // layout here and the banner can load.
            AdView mAdView = getView().findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        public void showAD(int visibility) {
            // Callers pass View.VISIBLE or View.GONE; the view must already be created.
            getView().setVisibility(visibility);
        }
    }
}
