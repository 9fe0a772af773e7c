/*
 * Declares the four package-private directions: Up, Down, Left, Right.
 */
package pingpong.ball.bounce;

enum Direction
{
    Up,
    Down,
    Left,
    Right
}
