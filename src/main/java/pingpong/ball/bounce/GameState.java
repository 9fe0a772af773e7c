/*
 * Declares twelve package-private game states, from StartGame through Menu.
 */
package pingpong.ball.bounce;

enum GameState
{
    StartGame,
    Map,
    GetReady,
    Setup,
    Launch,
    InPlay,
    Losing,
    WinMission,
    LoseMission,
    Restart,
    GameOver,
    Menu
}
