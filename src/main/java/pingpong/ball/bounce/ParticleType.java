/*
 * Declares eleven package-private particle kinds, from Stationary through Normal, as constants.
 */
package pingpong.ball.bounce;

enum ParticleType
{
    Stationary,
    Invisible,
    Solid,
    DisplayHP,
    StationaryInvisible,
    StationaryInvisibleSolid,
    NoColide,
    NoColideInvisible,
    ColideOther,
    Attack,
    Normal
}
