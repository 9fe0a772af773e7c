/*
 * Declares four package-private PiranhaType values: Up, Down, Left, Right.
 */
package pingpong.ball.bounce;

enum PiranhaType
{
    Up,
    Down,
    Left,
    Right
}
