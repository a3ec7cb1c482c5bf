/*
 * Payload with no fields for a diplomacy phase response.
 */
package game.sengoku.server.entity;

public class DiplomacyPhaseResponse extends GameMessagePayload {
}
