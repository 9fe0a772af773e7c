// Stand-in for Processing's PVector, which no registry serves: the vector arithmetic the sketch uses.
package processing.core;

public class PVector {
    public float x;
    public float y;
    public float z;

    public PVector() {
    }

    public PVector(float x, float y) {
        this(x, y, 0);
    }

    public PVector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public PVector get() {
        return new PVector(x, y, z);
    }

    public float mag() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Returns nothing, as mult does; Processing's versions return the vector.
     */
    public void add(PVector v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    public void mult(float n) {
        x *= n;
        y *= n;
        z *= n;
    }
}
