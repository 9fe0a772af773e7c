/*
 * Declares two package-private fence kinds, named hor and ver.
 */
package pingpong.ball.bounce;

enum FenceType
{
    hor,
    ver
}
