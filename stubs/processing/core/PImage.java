// Stand-in for Processing's PImage, which no registry serves: holds the decoded bitmap.
package processing.core;

import android.graphics.Bitmap;

public class PImage {
    public Bitmap bitmap;

    public PImage() {
    }

    public PImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
