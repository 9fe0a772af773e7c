/*
 * Declares a package-private item effect enum with one constant, Recover.
 */
package pingpong.ball.bounce;

enum ItemEffect
{
    Recover
}
