/*
 * Payload with no fields for a diplomacy phase request.
 */
package game.sengoku.server.entity;

public class DiplomacyPhaseRequest extends GameMessagePayload {
}
