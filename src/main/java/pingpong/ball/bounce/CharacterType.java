/*
 * Declares eleven package-private character kinds as plain enum constants.
 */
package pingpong.ball.bounce;

enum CharacterType
{
    Beacon,
    Cat,
    CatHouse,
    Cow,
    Dino,
    Dog,
    Flame,
    Hippo,
    Hut,
    Knight,
    Mole
}
