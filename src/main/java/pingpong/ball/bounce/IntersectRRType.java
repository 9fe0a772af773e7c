/*
 * Declares five package-private IntersectRRType values: no, left, top, right, bot.
 */
package pingpong.ball.bounce;

enum IntersectRRType
{
    no, left, top, right, bot
}
