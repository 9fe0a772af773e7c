// Stand-in for Processing for Android's PApplet, which no registry serves: the sketch runtime as a
// support-library Fragment. setup() runs once when its view first gets its size, then draw() runs every
// frame on the main looper; a touch calls mousePressed(). The drawing calls are the renderer: no-ops.
package processing.core;

import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Sketch runtime that drives setup(), draw() and mousePressed() from Android view callbacks, with
 * nothing rendered.
 */
public class PApplet extends Fragment {
    public static final int CORNER = 0;
    public static final int CENTER = 3;
    public static final int LEFT = 37;
    public static final int TOP = 101;
    public static final int PORTRAIT = 1;

    public int width;
    public int height;
    public int mouseX;
    public int mouseY;
    public float frameRate = 60;

    private final long start = SystemClock.uptimeMillis();
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone = false;
    private final Runnable frame = new Runnable() {
        public void run() {
            draw();
            handler.postDelayed(this, (long) (1000 / frameRate));
        }
    };

    public void setup() {
    }

    public void draw() {
    }

    public void mousePressed() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity()) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (!setupDone && w > 0 && h > 0) {
                    width = w;
                    height = h;
                    setup();
                    setupDone = true;
                    handler.post(frame);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mouseX = (int) event.getX();
                    mouseY = (int) event.getY();
                    mousePressed();
                }
                return true;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        if (setupDone) handler.post(frame);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(frame);
    }

    public int millis() {
        return (int) (SystemClock.uptimeMillis() - start);
    }

    public float random(float low, float high) {
        return low + random.nextFloat() * (high - low);
    }

    public static float abs(float n) {
        return Math.abs(n);
    }

    /**
     * Masks each channel to 8 bits, so 256 wraps to 0, whereas Processing clamps it to 255 and
     * applies colorMode ranges.
     */
    public int color(float r, float g, float b) {
        return 0xff000000 | ((int) r & 0xff) << 16 | ((int) g & 0xff) << 8 | ((int) b & 0xff);
    }

    public void frameRate(float fps) {
        frameRate = fps;
    }

    /**
     * Ignores which and always locks to portrait, unlike Processing, which also honours landscape.
     */
    public void orientation(int which) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public PImage loadImage(String filename) {
        try (InputStream in = getActivity().getAssets().open(filename)) {
            return new PImage(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            Log.e("PApplet", "The image " + filename + " could not be loaded.");
            return null;
        }
    }

    /**
     * Only checks that a .ttf asset opens and loads no typeface, unlike Processing.
     */
    public PFont createFont(String name, float size) {
        if (name.endsWith(".ttf")) {
            try {
                getActivity().getAssets().open(name).close();
            } catch (IOException e) {
                Log.e("PApplet", "The font " + name + " could not be loaded.");
            }
        }
        return new PFont(name, size);
    }

    // The renderer: drawing has nothing to draw on here.
    public void fill(float... v) {
    }

    public void stroke(float... v) {
    }

    public void strokeWeight(float weight) {
    }

    public void noStroke() {
    }

    public void rect(float... v) {
    }

    public void ellipse(float a, float b, float c, float d) {
    }

    public void image(PImage img, float a, float b, float c, float d) {
    }

    public void text(String str, float x1, float y1, float x2, float y2) {
    }

    public void textFont(PFont font, float size) {
    }

    public void textAlign(int... align) {
    }

    public void rectMode(int mode) {
    }

    public void imageMode(int mode) {
    }

    public void pushMatrix() {
    }

    public void popMatrix() {
    }

    public void translate(float x, float y) {
    }

    public void redraw() {
    }
}
