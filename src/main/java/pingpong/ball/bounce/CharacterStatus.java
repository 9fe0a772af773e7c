/*
 * Declares three package-private character statuses: Normal, TakeDmg and GetHeal.
 */
package pingpong.ball.bounce;

enum CharacterStatus
{
    Normal,
    TakeDmg,
    GetHeal
}
