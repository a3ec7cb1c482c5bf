/*
 * Read-only view of a save's header; SaveDataHeader implements it.
 */
package game.sengoku.data;

/**
 * セーブデータ一覧に表示する見出し
 */
public interface SaveDataInterface {

	String getName();

	String getExplain();

	String getTimestamp();

	String getScenario();

	String getFileName();

	long getTotalsec();

	boolean isLatest();
}
