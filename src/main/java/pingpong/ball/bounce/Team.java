/*
 * Declares Team1, Team2 and a Neutral side as package-private constants.
 */
package pingpong.ball.bounce;

enum Team
{
    Team1,
    Team2,
    Neutral
}
