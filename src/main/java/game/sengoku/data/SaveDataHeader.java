/*
 * Header of a save file: name, timestamp, sort key, in-game date text and scenario description.
 * strict = false lets a full save be read for listing while unknown elements are skipped. SaveData
 * extends this class, so the same fields serve both listing and full loading. fileName and latest
 * are not saved and are set through their setters after reading.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * セーブファイルの見出しだけを読む(残りの要素は読み飛ばす)
 */
@Root(name = "save", strict = false)
public class SaveDataHeader implements SaveDataInterface {

	/** シナリオ名 */
	@Attribute
	private String name;

	/** 保存日時 */
	@Attribute
	private String timestamp;

	/** 並び順 */
	@Attribute
	private long totalsec;

	/** ゲーム内の年月 */
	@Attribute
	private String explain;

	/** シナリオの説明 */
	@Element
	private String scenario;

	/**
	 * Not saved; empty until setFileName is called.
	 */
	private String fileName = "";

	/**
	 * Not saved; false until setLatest is called.
	 */
	private boolean latest;

	protected SaveDataHeader() {
	}

	protected SaveDataHeader(String name, String timestamp, long totalsec, String explain, String scenario) {
		this.name = name;
		this.timestamp = timestamp;
		this.totalsec = totalsec;
		this.explain = explain;
		this.scenario = scenario;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getTimestamp() {
		return timestamp;
	}

	@Override
	public long getTotalsec() {
		return totalsec;
	}

	@Override
	public String getExplain() {
		return explain;
	}

	@Override
	public String getScenario() {
		return scenario;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public boolean isLatest() {
		return latest;
	}

	public void setLatest(boolean latest) {
		this.latest = latest;
	}
}
