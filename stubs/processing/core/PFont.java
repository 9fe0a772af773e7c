// Stand-in for Processing's PFont, which no registry serves: holds the font's name and size.
package processing.core;

public class PFont {
    public final String name;
    public final float size;

    public PFont(String name, float size) {
        this.name = name;
        this.size = size;
    }
}
