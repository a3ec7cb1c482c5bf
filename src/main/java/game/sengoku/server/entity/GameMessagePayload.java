/*
 * Base type of every GameMessage payload; declares nothing itself.
 */
package game.sengoku.server.entity;

public class GameMessagePayload {
}
