/*
 * Declares three package-private slot kinds: Ability, Display and Item.
 */
package pingpong.ball.bounce;

enum SlotType
{
    Ability,
    Display,
    Item
}
