/*
 * A Processing sketch plays a one-player bounce game. A ball falls under gravity in a 3D space
 * seen from above, and the player tilts the device to steer a racket and taps or jolts it to hit.
 * Each frame, draw() advances the ball's physics, draws the ball and racket in depth order, and
 * then draws the UI layer for the current gamestate. mousePressed and accelerationEvent change
 * gamestate or start racket hits. Sounds, menus and score reports go through mHandler messages to
 * the Listener given to setListener, which must be set before any message is delivered. Stats are
 * loaded from SharedPreferences in onCreate and saved when a game ends.
 */
package pingpong.ball.bounce;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.Random;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.core.PVector;

public class pingpong_2 extends PApplet implements View.OnClickListener {

private static final String LOG_TAG = "PingPong";
/**
 * Message codes for mHandler. Each code maps to exactly one Listener call in handleMessage, so the
 * codes must stay distinct.
 */
private static final int CHECKSCORE = 1;
/**
 * Callbacks the host implements. They run from mHandler on the looper of the thread that built
 * this object, not inside draw().
 */
public interface Listener {
	public void onMenuRequested();
	public void onShowAchievementsRequested();
	public void onShowLeaderboardsRequested();
	public void onSignInButtonClicked();
	public void onSignOutButtonClicked();
	public void bounce();
	public void hit();
	public void end_sound();
	public void button_sound();
	public void onBannerRequest();
	public void onBannerDismiss();
	/**
	 * hiscore, gamesplayed and totalscore are the values StorageSave has just written.
	 * showInterstitial follows the counter in mHandler.
	 */
	public void onEnteredScore(int hiscore, int gamesplayed, int totalscore, boolean showInterstitial);
}

private boolean SCORECHECKED=false;
public static final String PREFS_NAME = "MyPrefsFile";
public SharedPreferences prefs;
boolean signedin=true;
private static final int MENU_MSG = 2;
private static final int INPLAY_MSG = 3;
private static final int ACHIEVE_MSG = 4;
private static final int LEADER_MSG = 5;
private static final int SIGNIN_MSG = 6;
private static final int SIGNOUT_MSG = 7;
private static final int BOUNCE_MSG = 100;
private static final int HIT_MSG = 101;
private static final int BUTTON_MSG = 102;
private static final int GAMEEND_MSG = 103;
/**
 * Messages are posted with short delays so host work happens outside the draw loop. The handler
 * calls mListener without a null check.
 */
private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				// CHECKSCORE is sent only by StorageSave, so the stats passed on are already
				// committed.
				if(msg.what == CHECKSCORE) {
					// Every fifth finished game asks for an interstitial
					InterstitialCounter++;
					// Example: games one to four pass false, and the fifth passes true and resets
					// the counter to 0.
					if(InterstitialCounter >= 5) {
						InterstitialCounter = 0;
						mListener.onEnteredScore(hiscore, gamesplayed, pointsearned, true);
					} else
						mListener.onEnteredScore(hiscore, gamesplayed, pointsearned, false);
				} else if(msg.what == INPLAY_MSG) {
					mListener.onBannerDismiss();
				} else if(msg.what == MENU_MSG) {
					mListener.onMenuRequested();
				} else if(msg.what == ACHIEVE_MSG) {
					Log.d(LOG_TAG, "Achieve");
					mListener.onShowAchievementsRequested();
				} else if(msg.what == LEADER_MSG) {
					Log.d(LOG_TAG, "Leader");
					mListener.onShowLeaderboardsRequested();
				} else if(msg.what == SIGNIN_MSG) {
					Log.d(LOG_TAG, "SIGNIN");
					mListener.onSignInButtonClicked();
				} else if(msg.what == SIGNOUT_MSG) {
					Log.d(LOG_TAG, "SIGNOUT");
					mListener.onSignOutButtonClicked();
				} else if(msg.what == BOUNCE_MSG) {
					mListener.bounce();
				} else if(msg.what == HIT_MSG) {
					mListener.hit();
				} else if(msg.what == BUTTON_MSG) {
					mListener.button_sound();
				} else if(msg.what == GAMEEND_MSG) {
					mListener.end_sound();
				}}
	};



Listener mListener = null;
public void setListener(Listener listener) {
	mListener = listener;
}
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// Restore preferences
	prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	hiscore = prefs.getInt("hiscore", 0);
	pointsearned = prefs.getInt("pointsearned", 0);
	gamesplayed = prefs.getInt("gamesplayed", 0);

	}
	 



// VARIABLES

int InterstitialCounter=0;
/**
 * Draws a side view in a box 20% of the screen wide and high. The ball's y maps to the horizontal
 * and its height z to the vertical. w and h are read from width and height when the object is
 * built.
 */
public class MiniMap {
	float w = width*2/10;
	float h = height*2/10;

	MiniMap() {

	}

	public void display() {
		rectMode(CORNER);
		stroke(0);
		strokeWeight(3);
		rect(0, 0, w, h);
		noStroke();
		fill(255);
		// Racket bar position. Example: at z = racketheight, with topheight three times that, the
		// bar sits (3-1)/3, two thirds, of the way down the box.
		rect((racket.pos.y-racket.R)/(height*9/10)*w, (topheight-racket.pos.z)/topheight*h, racket.R*2/height*w, racket.thickness);
		fill(ball.clr);
		stroke(0);
		strokeWeight(3);
		// The ball radius uses the same scale as y. Subtracting it puts the ball's bottom at its
		// height.
		float ball_r = ball.R/(height*9/10)*w;
		ellipse(ball.pos.y/(height*9/10)*w, (topheight-ball.pos.z)/topheight*h-ball_r, ball_r*2, ball_r*2);
		noStroke();

	}

}

/**
 * After game over, slides a score panel from the bottom edge up to 25% of the height over
 * totaltime ms, then requests the end sound once.
 */
public class Scorescreen {
	float totaltime = 1000;
	float starttime = -500;
	boolean started = false;
	boolean endsound = false;
	int fontclr = color(random(50, 150), random(50, 150), random(50, 150));
	
	PVector start = new PVector(width*10/100, height);
	PVector end = new PVector(width*10/100, height*25/100);

	PImage dullmedal = new PImage();
	PImage bronzemedal;
	PImage silvermedal;
	PImage goldmedal;

	Scorescreen() {
		dullmedal = loadImage("dull_196.png");
		bronzemedal = new PImage();
		bronzemedal = loadImage("bronze_196.png");
		silvermedal = new PImage();
		silvermedal = loadImage("silver_196.png");
		goldmedal = new PImage();
		goldmedal = loadImage("gold_196.png");
	}

public void reset() {
	started = false;
	endsound = false;
}
	
	public void display() {
		if(gamestate == GameState.GameOver) {
			if(!started) {
				started = true;
				starttime = millis();
			}
			fill(green);
			textFont(scorefont, width/5);
			textAlign(CENTER, TOP);
			text("GameOver!", 0, height*1/10, width, height);
			// SCORE STUFF
			pushMatrix();
			// Example: 500 ms into the slide pct is 0.5, so the panel top is at height +
			// (0.25·height − height)·0.5 = 0.625·height.
			float pct = (millis()-starttime)/totaltime;
			if(pct>1) {
				pct=1;
				// endsound stays true until reset(), so the sound plays once per game over.
				if (!endsound) {
					end_sound();
					endsound=true;
				}
			}
		    translate(width*10/100, (end.y-start.y)*pct+start.y);
		    fill(221, 216, 148);
		    rectMode(CORNER);
		    rect(0, 0, width*80/100, height*40/100, width/10);
		    fill(fontclr);		    
		    textAlign(LEFT, TOP);
		    textFont(textfont, height/20);
		    text("Score", width*12/100, height*1/100, width, height);
		    text("Hi Score", width*12/100, height*20/100, width, height);

		    textFont(scorefont, height/6);
		    fill(0);
		    text(""+score, width*12/100, height*6/100, width, height);
		    text(""+hiscore, width*12/100, height*26/100, width, height);
		    fill(50, 100);
		    ellipse(width*60/100, height*20/100, width*20/100, width*20/100);
		    // Medal tiers are 50 for gold, 30 for silver, 20 for bronze and 10 for dull. Below 10,
		    // only the shaded circle is drawn. The image lines up with the circle because
		    // UI.display sets imageMode(CENTER) first.
		    if (score>=50)
		    	image(goldmedal, width*60/100, height*20/100, width*20/100, width*20/100);
		    else if (score>=30)
		    		image(silvermedal, width*60/100, height*20/100, width*20/100, width*20/100);
		    	else if (score>=20)
		    			image(bronzemedal, width*60/100, height*20/100, width*20/100, width*20/100);
		    		else if (score>=10)
		    				image(dullmedal, width*60/100, height*20/100, width*20/100, width*20/100);

		    popMatrix();
		}
	}
}

/**
 * A button is either round, with radius r hit-tested as a 2r square, or rectangular, sized l by w
 * and centred on pos.
 */
public class Button {

	PImage img;
	int r;
	PVector pos;
	float l;
	float w;
	public Button() {
		
	}

	public Button(PVector pos, int r) {
		this.r = r;
		this.pos=pos;
	}
	public Button(String img_name, PVector pos, int r) {
		img = loadImage(img_name);
		this.r = r;
		this.pos=pos;
	}
	
	public Button(String img_name, PVector pos, float l, float w) {
		img = loadImage(img_name);
		this.l = l;
		this.w = w;
		this.pos=pos;
	}

	public void display() {
		if(img!=null) {
			// r is checked first, so a button with both set draws as round.
			if(r>0){
				imageMode(CENTER);
				image(img, pos.x, pos.y, r*2, r*2);
			} else if(l>0) {
				imageMode(CENTER);
				image(img, pos.x, pos.y, l, w);
			}
		} else {
			ellipse(pos.x, pos.y, r*2, r*2);
		}
	}

	/**
	 * Each successful check posts a button sound, so calling pressed() has a side effect.
	 */
	public boolean pressed(){
		return (pressed_r() || pressed_l());
	}

	public boolean pressed_r() {
		if(r>0 && mouseX > (pos.x-r) && mouseX < (pos.x+r) && mouseY > (pos.y-r) && mouseY < (pos.y+r)){
		   button_sound();
		    return true;
		}
		return false;
	}

	public boolean pressed_l() {
		if(l>0 && mouseX > (pos.x-l/2) && mouseX < (pos.x+l/2) && mouseY > (pos.y-w/2) && mouseY < (pos.y+w/2)){
			button_sound();
		    return true;
		}
		return false;
	}

	/**
	 * Tests only the r box. With r of 0 the box is empty and this returns false.
	 */
	public boolean released() {
		return mouseX > (pos.x-r) && mouseX < (pos.x+r) && mouseY > (pos.y-r) && mouseY < (pos.y+r);
	}
}

public class UI {
    /**
     * startgame stays true until the first GetReady. It chooses play or restart on the game-over
     * and menu screens.
     */
    boolean startgame = true;
	Menu menu;

    Scorescreen scorescreen;
    Button playbutton;
    Button restartbutton;
    Button menubutton;
	UI() {
		menu = new Menu();
	    score=0;
		scorescreen = new Scorescreen();
	    playbutton = new Button("play_196.png", new PVector(width*30/100, height*8/10), width/10);
	    restartbutton = new Button("restart_196.png", new PVector(width*30/100, height*8/10), width/10);
	    menubutton = new Button("menu_196.png", new PVector(width*70/100, height*8/10), width/10);
	}

	/**
	 * hiscore rises during play, so the score screen and StorageSave already see the new best.
	 */
	public void scores() {
		score++;
		if(score>hiscore) {
			hiscore=score;
		}
	}

	public int getHiscore() {
		return hiscore;
	}

	public void setHiscore(int value) {
		hiscore = value;
	}


	public void display_back() {
		if(gamestate == GameState.InPlay) {
			fill(yellow);
			textAlign(CENTER, TOP);
			textFont(scorefont, width/4);
		    text(""+score, 0, height*1/4, width, height);
		}

	}

	public void display() {
		    noStroke();
		    rectMode(LEFT);
	    if (gamestate == GameState.StartGame ) {
		    playbutton.display();
		    menubutton.display();
	    }
	    if(gamestate == GameState.GetReady) {
	    	fill(green);
	    	startgame=false;
	      	textFont(scorefont, height/8);
	      	textAlign(CENTER);
		    text("Get Ready!", 0,height*4/10, width, height);
	    }
	    else if(gamestate == GameState.GameOver || gamestate == GameState.Menu) {
	    	imageMode(CENTER);
		    	scorescreen.display();
			    
		  	menubutton.display();
		  	menu.display();
		  	if (startgame)
		  		playbutton.display();
			else
				restartbutton.display();					
			  	
	    }

	}

	/**
	 * The tap state machine. In StartGame, play leads to GetReady and menu leads to Menu. In
	 * GetReady any tap starts play. In GameOver or Menu, restart, menu and the Menu buttons are
	 * checked in that order.
	 */
	void Pressed() {

		if(gamestate == GameState.StartGame) {
	  		if(playbutton.pressed()){
				gamestate = GameState.GetReady;
			}
	  		if(menubutton.pressed()){
	  			if (gamestate == GameState.Menu){
	  				gamestate = GameState.StartGame;
	  			} else if (gamestate == GameState.StartGame){
	  				gamestate = GameState.Menu;
	  			}
			}
		} else if(gamestate == GameState.GetReady) {
			gamestate = GameState.InPlay;
		} else if(gamestate == GameState.GameOver || gamestate == GameState.Menu) {

	  		if(restartbutton.pressed()){
		  		// Asks the host to dismiss the banner as a new round begins.
		  		mHandler.sendEmptyMessageDelayed(INPLAY_MSG, 100);
		  		
			    // Ball and racket return to their construction-time vectors, and the score panel
			    // is re-armed for the next game over.
			    score=0;
				gamestate = GameState.GetReady;
				ball.reset();
				racket.reset();
				scorescreen.reset();
			}

	  		// From Menu this returns to GameOver if a game has been played, or to StartGame
	  		// otherwise. From GameOver it opens Menu.
	  		if(menubutton.pressed()){
	  			if (gamestate == GameState.Menu && !startgame){
	  				gamestate = GameState.GameOver;
	  			} else if (gamestate == GameState.Menu && startgame){
	  				gamestate = GameState.StartGame;
	  			} else if (gamestate == GameState.GameOver){
	  				gamestate = GameState.Menu;
	  			}
			}

	  		// The state may have just become Menu in this same tap, so menu buttons under the
	  		// finger are tested too.
	  		if(gamestate == GameState.Menu)
	  			menu.pressed();

		}
	}

private class Menu {
		Button achievementbutton;
		Button leaderbutton;
		Button signinbutton;
		Button signoutbutton;
	   		  
	    Menu() {
	      float h = height*10.0f/100.0f;
	      // The width is a fixed multiple of the height, so all four buttons scale with screen
	      // height only.
	      float w = h*4.1962028f;
	      achievementbutton = new Button("achievements.png", new PVector(width*50.f/100.0f, height*2/10.f), w, h);
	      leaderbutton = new Button("leaderboard.png", new PVector(width*50.0f/100.0f, height*35.0f/100.0f), w, h);
	      signinbutton = new Button("signin.png", new PVector(width*50.0f/100.0f, height*5.0f/10.0f), w, h);
	      // Sign-in and sign-out share a position. signedin decides which one is drawn and
	      // accepted.
	      signoutbutton = new Button("signout.png", new PVector(width*50.0f/100.0f, height*5.0f/10.0f), w, h);
	    }

	 	public void display() {
	  		if(gamestate == GameState.Menu) {
	  		    fill(255,150);
				rectMode(CENTER);
				rect(width/2, height*4/10, width*80/100, height*60/100, width/10);				

	    		achievementbutton.display();
	    		leaderbutton.display();
			    if (signedin) {
			    	signoutbutton.display();
	  	      	} else {
	  	      		signinbutton.display();	
	  	      	}
			
	  		} 
	  	}

	 	/**
	 	 * The first matching button wins. The return value tells whether a request was posted.
	 	 */
	 	public boolean pressed() {
	    	if (achievementbutton.pressed()) {
		    	mHandler.sendEmptyMessageDelayed(ACHIEVE_MSG, 100);
		    }
		    else if (leaderbutton.pressed()) {
		    	mHandler.sendEmptyMessageDelayed(LEADER_MSG, 100);
		    }
		    else if(signoutbutton.pressed() && signedin == true) {

		  		mHandler.sendEmptyMessageDelayed(SIGNOUT_MSG, 100);
				return true;
			}
		    else if(signinbutton.pressed() && signedin == false) {

		  		mHandler.sendEmptyMessageDelayed(SIGNIN_MSG, 100);
				return true;
			}
		    else {
		    	return false;
		    }
	    	return true;
	  	}
	}	 
}

/**
 * pos.x and pos.y are screen coordinates, and pos.z is height. A hit lifts the racket toward
 * hitheight for totalhittime ms. Otherwise it rests at racketheight and follows tilt. r is the
 * drawn radius, which grows with z.
 */
public class Racket{

	float pct;
	float r;
	/**
	 * Starting 500 ms in the past means no hit animation runs on the first frames.
	 */
	int hittime = -500;
	int totalhittime = 200;
	int noMovetime = 200;
	float hitheight = racketheight*1.3f;
	int clr = color(0, 255, 0);
	
	PImage racket = new PImage();
	
	PVector pos;
	PVector vel;
	PVector accel;
	float r_cen;
	float R;
	float thickness;
	float r_top;
	float speed;
	PVector init_pos;
	PVector init_vel;
	PVector init_accel;

	Racket(){
		racket = loadImage("racket.png");
		pos = new PVector(width/2, height/2, racketheight);
		vel = new PVector();
		accel = new PVector();
		r_cen = width/4;
		R = r_cen;		
		thickness = R/20;
		r_top = width/3;
		speed = R*0.07f;
		init_pos = pos.get();
		init_vel = vel.get();
		init_accel = accel.get();
	}

	public void reset() {
		pos = init_pos.get();
		vel = init_vel.get();
		accel = init_accel.get();
	}

	public void update() {
		if (millis()-hittime<totalhittime) {
			// The rise per frame assumes fps frames a second. Example: with 200 ms and 60 fps the
			// step is Δ/12, so 12 frames add the whole Δ = hitheight − racketheight.
			pos.z += (hitheight-racketheight)/totalhittime*1000/fps;
		}
		else {
			// noMovetime only delays movement if it exceeds totalhittime.
			if(millis()-hittime>=noMovetime) move();
			pos.z = racketheight;
			// Clearing accel ends the hit window. Only during that window does Ball.collide pass
			// racket.accel to the ball and pick the hit sound.
			accel.mult(0);
		}
		
			// A linear map from z to size. At z = hitheight pct is 1 and r = r_top. At z =
			// racketheight, pct = r_cen/r_top and r = r_cen.
			float m = (1-r_cen/r_top)/(hitheight-racketheight);
			float b = 1-hitheight*m;
			pct = m*pos.z+b;
			r = pct*r_top;

		// draw
		display();
	}

	public void move() {
		// The x tilt is negated. x is then kept in [R, width−R] and y in [R, 0.9·height−R],
		// leaving the bottom tenth of the screen free.
		pos.x = pos.x + -ax*speed;
		pos.y = pos.y + ay*speed;
		if(pos.x-R <= 0) {
			pos.x = R;
		}

		if(pos.x+R >= width) {
			pos.x = width-R;
		}

		if(pos.y-R <= 0) {
			pos.y = R;
		}

		if(pos.y+R >= height*9/10) {
			pos.y = height*9/10-R;
		}
	}

	public void display() {
		imageMode(CENTER);
		image(racket, pos.x, pos.y+r*56/100, r*2*41/68*5/6*2, r*2*5/6*2);

	}

	public void hit(Ball b) {

		hittime = millis();
		pos.z = racketheight;
		// The force comes from the tilt and vertical reading at the moment of the hit. Example:
		// |az| = 20 gives z force racketheight/25. |az| = 30 would give racketheight/12.5, which
		// is capped to racketheight/20. |az| below 10 makes the z force negative.
		PVector force = new PVector(-ax*speed*width/10000, ay*speed*height/10000, (abs(az)-10)/2*racketheight/125);
		if (force.z>racketheight/20) {
			force.z=racketheight/20;
		}
		// Example: |az| = 26 gives hitheight = racketheight + 1.
		hitheight =  1*racketheight+(abs(az)-10)/16*1;
		accel.add(force);
		
	}
}

/**
 * A ball in 3D whose drawn radius r grows linearly with z, from r_cen at racketheight to r_top at
 * topheight. R stays fixed and is used for the collision bounds. Field initialisers read width,
 * dropheight and ball_clr, so it must be built after setup sets them.
 */
public class Ball{

	boolean overracket;
	boolean aboveracket;
	boolean belowracket;
	float pct;
	float r;
	float r_bot;
	int scoretime = 0;

	int clr = ball_clr;
	float r_cen = width/20.0f;	
	float r_top = width/10.0f;
	float R = r_cen;
	PVector pos = new PVector(width/2, height/2, dropheight);
	PVector vel = new PVector();
	PVector accel = new PVector();
	PVector init_pos = pos.get();
	PVector init_vel = vel.get();
	PVector init_accel = accel.get();

	Ball() {

	}
	public void reset() {
		pos = init_pos.get();
		vel = init_vel.get();
		accel = init_accel.get();
	}

	/**
	 * Only InPlay moves the ball. It waits at the drop position during GetReady and freezes after
	 * GameOver.
	 */
	public void update() {
		if(gamestate == GameState.InPlay) {
			move();
			float m = (1-r_cen/r_top)/(topheight-racketheight);
			float b = 1-topheight*m;
			pct = m*pos.z+b;
			r = pct*r_top;
		}
	}

	public void move() {

		if(checkRacketBallOverlap(racket, this)) {
			overracket = true;
		}
		else {
			overracket = false;
		}
		// When the ball straddles the racket plane neither branch runs. The flags keep the side it
		// came from, so collide() pushes it back to that side.
		if ((pos.z-R)>=(racket.pos.z)) {
			aboveracket = true;
			belowracket = false;
		}
		else if ((pos.z+R)<=(racket.pos.z-racket.thickness)) {
			belowracket = true;
			aboveracket = false;
		}

		// accel is a one-frame impulse. It is added once and then cleared.
		vel.add(gravity);
		vel.add(accel);
		pos.add(vel);
		accel.mult(0);
	    collide();

	}

	public void collide() {

		// A falling ball landing on top. It scores only if its vertical speed exceeds
		// racketheight/40 and 400 ms have passed since the last score, so resting contacts don't
		// score repeatedly.
		if(vel.z < 0  && aboveracket && (pos.z-R)<=racket.pos.z && overracket) {
			if(abs(vel.z)>racketheight/40 && millis()-scoretime>400) {
				generalUI.scores();
				scoretime=millis();
		    	if(abs(racket.accel.z)>0) hit_sound();
		    	else bounce_sound();
			}
			pos.z = racket.pos.z + R;
			// friction is −0.9, so the vertical speed flips and keeps 90%. Example: −10 becomes 9.
			// The random x and y nudges reach at most width/200.
			vel.z = vel.z*friction;
			vel.x = vel.x + random(-width/200.0f,width/200.0f);
			vel.y = vel.y + random(-width/200.0f,width/200.0f);
			accel.add(racket.accel);
		}

		// A rising ball hitting the underside is pushed back below the racket's thickness.
		if (vel.z > 0 && belowracket && ((pos.z+R)>=(racket.pos.z-racket.thickness)) && checkRacketBallOverlap(racket, this)) {
			pos.z = racket.pos.z-racket.thickness-R;
			vel.z = vel.z*friction;
			vel.x = vel.x + random(-width/200.0f,width/200.0f);
			vel.y = vel.y + random(-width/200.0f,width/200.0f);
	    	bounce_sound();
		}

		// Touching the floor ends the game. update() stops moving the ball outside InPlay, so
		// StorageSave runs once per game.
		if(pos.z-R <= 0) {
			pos.z = 0;
			vel.z = vel.z*friction;
			vel.x = vel.x*0.99f;
			vel.y = vel.y*0.99f;
			gamestate = GameState.GameOver;
				StorageSave();
	    	bounce_sound();
		}
		else {
			// Walls reflect the ball at the same bounds the racket uses.
			if(pos.x-R <= 0) {
				pos.x = R;
				vel.x = vel.x*friction;
		    	bounce_sound();
			}

			if(pos.x+R >= width) {
				pos.x = width-R;
				vel.x = vel.x*friction;
		    	bounce_sound();
			}

			if(pos.y-R <= 0) {
				pos.y = R;
				vel.y = vel.y*friction;
		    	bounce_sound();
			}

			if(pos.y+R >= height*9/10) {
				pos.y = height*9/10-R;
				vel.y = vel.y*friction;
		    	bounce_sound();
			}
		}
	}

	public void display() {
			fill(clr);
			stroke(0);
			strokeWeight(r/16);
			ellipse(pos.x, pos.y, r*2, r*2);
			noStroke();
			fill(255, 50);
			ellipse(pos.x-r/3, pos.y-r/3, r/4, r/4);
	}
}

public void bounce_sound() {
    // Rate-limited to one bounce sound per 300 ms, and skipped when the vertical speed is 0.5 or
    // less.
    if (millis()-bouncetime<300 || abs(ball.vel.z)<=0.5f) return;
    mHandler.sendEmptyMessageDelayed(BOUNCE_MSG, 1);
	bouncetime = millis();
	
	
}

public void hit_sound() {
    mHandler.sendEmptyMessageDelayed(HIT_MSG, 1);
}

public void button_sound() {
    mHandler.sendEmptyMessageDelayed(BUTTON_MSG, 1);
}

public void end_sound() {
    mHandler.sendEmptyMessageDelayed(GAMEEND_MSG, 1);
}

/**
 * Compares only x and y distance against the sum of the drawn radii. Height is ignored here.
 */
public boolean checkRacketBallOverlap(Racket r, Ball b) {
  float dx = b.pos.x-r.pos.x;
  float dy = b.pos.y-r.pos.y;
  PVector dPos = new PVector(dx, dy);
  float distance = dPos.mag();
  float minDist = b.r+r.r;
  if (distance < minDist) return true;
  else return false;
}

  public void onClick(View v) {
    
  }

  public void StorageSetup() {
    
  }

  public void StorageSave() {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("hiscore", hiscore);
      // hiscore was already raised during play. pointsearned adds up all scores and gamesplayed
      // counts finished games.
      pointsearned += score;
      editor.putInt("pointsearned", pointsearned);
      gamesplayed ++;
      editor.putInt("gamesplayed", gamesplayed);

      // Commit the edits!
      editor.commit();
      // The delay lets the commit finish before the listener reads the totals.
      mHandler.sendEmptyMessageDelayed(CHECKSCORE, 100);
   }

int woodcolor;
int floor;
int table_clr;
int ball_clr;
int green;
int yellow;
int orange;
int purple;
float racketheight;
float dropheight;
float topheight;
/**
 * A negative factor reverses a velocity component and keeps 90% of it.
 */
float friction = -0.9f;
Racket racket;
Ball ball;
/**
 * Racket.update also uses this for its per-frame step, so it must match the frame rate set in
 * setup.
 */
int fps = 60;
int score;
int hiscore;
int gamesplayed;
int pointsearned;
UI generalUI;
GameState gamestate = GameState.StartGame;
MiniMap minimap;
int bouncetime = -500;
Scorescreen scorescreen;

// Gravity
PVector gravity;

// Processing
PFont scorefont;
PFont textfont;
Random generator;
/**
 * Order matters. racketheight, dropheight and ball_clr must be set before Racket and Ball are
 * built, because their field initialisers read them.
 */
public void setup()
{
	  orientation(PORTRAIT);
	  frameRate(fps);
	  generalUI = new UI();
	  woodcolor = color(222, 184, 135);
	  floor = color(215, 70, 65);
	  table_clr = color(38, 65, 134);
	  ball_clr = color(241, 153, 17);
	  green = color(90, 214, 94);
	  yellow = color(246, 184, 3);
	  orange = color(231, 97, 1);
	  purple = color(214, 57, 255);
	  racketheight = height;
	  dropheight = height*3;
	  topheight = racketheight*3;
	  // Per-frame change to vertical speed. Example: height 1000 gives about −2.86 per frame.
	  gravity = new PVector(0, 0, -racketheight/350f);
	  scorefont = createFont("ataurusp.ttf", 32);
	  textfont = createFont("BrowalliaUPC-Italic-48.vlw", 32);
	  racket = new Racket();
	  ball = new Ball();
	  minimap = new MiniMap();
	  scorescreen = new Scorescreen();
	  StorageSetup();

}

public void draw()
{
  rectMode(CORNER);
  fill(table_clr);
  rect(0, 0, width, height);
  fill(table_clr);
  
  minimap.display();
  generalUI.display_back();
  ball.update();
  // Draw whichever of ball and racket is lower first
  if (ball.pos.z+ball.R < racketheight-racket.thickness) {
    // The ball stays hidden while the player waits in GetReady.
    if (gamestate != GameState.GetReady) {
      ball.display();
    }

    racket.update();

  }
  else
  {
    racket.update();
    if (gamestate !=GameState.GetReady) {
      ball.display();
    }
    
  }
  fill(green);
  textAlign(CENTER, TOP);
  textFont(scorefont, width/6);
  if (gamestate == GameState.StartGame) {
      text("Lets Play!", 0,height*4/10, width, height);
  }
  generalUI.display();
  
  
}


public void mousePressed() {

  // During play a tap also hits. Pressed then handles the same tap for the UI, including the
  // GetReady to InPlay change.
  if (gamestate==GameState.InPlay) {
    racket.hit(ball);
  }
  generalUI.Pressed();
  
}

public void shakeEvent(float strength) {
   redraw();
}

float ax;
float ay;
float az;
/**
 * Stores the latest readings for Racket.move and Racket.hit. A vertical reading above 11 in size
 * counts as a jolt and starts a hit.
 */
public void accelerationEvent(float x, float y, float z) {
  ax=x;
  ay=y;
  az=z;

  
  if(abs(z)>11) {
    racket.hit(ball);
  }
  redraw();
}
}
