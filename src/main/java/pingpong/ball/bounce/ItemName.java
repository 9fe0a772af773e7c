/*
 * Declares three package-private item names: Burger, ChocolateMilk and Fish.
 */
package pingpong.ball.bounce;

enum ItemName
{
    Burger,
    ChocolateMilk,
    Fish
}
