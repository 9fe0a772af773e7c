/*
 * Declares six package-private attack kinds, from melee through ball.
 */
package pingpong.ball.bounce;

enum AttackType
{
    melee,
    projectile,
    projectile2,
    dash,
    noattack,
    ball
}
