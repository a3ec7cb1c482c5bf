/*
 * Contract for data that exposes an integer id and a display name.
 */
package game.sengoku.data;

/**
 * ボタンに載せられるデータ(id と名前を持つ)
 */
public interface GameDataObject {

	int getId();

	String getName();
}
