/*
 * Declares three package-private character actions: Normal and two kicks.
 */
package pingpong.ball.bounce;

enum CharacterAction
{
    Normal,
    KickRight,
    KickLeft
}
