/*
 * Declares three package-private shape kinds: circle, rect and image.
 */
package pingpong.ball.bounce;

enum ShapeType
{
    circle,
    rect,
    image
}
