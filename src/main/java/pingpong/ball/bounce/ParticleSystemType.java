/*
 * Declares four package-private particle system kinds: Dust, Flame, Spiral, Text.
 */
package pingpong.ball.bounce;

enum ParticleSystemType
{
    Dust,
    Flame,
    Spiral,
    Text
}
