/*
 * System settings from system.xml: title, version numbers, mute flags, volumes and lists of sound
 * effects and BGMs. After reading, the @Commit method builds id-keyed maps from the two lists;
 * getSounds and getBgms return these maps, which are not saved themselves. The mute and volume
 * setters change the values held in memory only.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * システム設定(system.xml)。音量設定の変更時に書き戻す
 */
@Root(name = "system")
public class SystemData {

	@Attribute
	private String title;

	@Attribute
	private int major;

	@Attribute
	private int minor;

	@Attribute
	private int revision;

	@Attribute(required = false)
	private boolean seMute;

	@Attribute(required = false)
	private boolean musicMute;

	/** 0.0～1.0 */
	@Attribute(required = false)
	private double seVolume = 0.5;

	/** 0.0～1.0 */
	@Attribute(required = false)
	private double musicVolume = 0.5;

	@ElementList(name = "sounds", entry = "sound", required = false)
	private ArrayList<SoundEffect> soundList = new ArrayList<>();

	@ElementList(name = "bgms", entry = "bgm", required = false)
	private ArrayList<BgMusic> bgmList = new ArrayList<>();

	/**
	 * Empty until commit runs, so only an instance read by the XML reader has entries.
	 */
	private Map<Integer, SoundEffect> sounds = new TreeMap<>();
	private Map<Integer, BgMusic> bgms = new TreeMap<>();

	/**
	 * Simple calls this after every field is read, so both lists are complete when each is passed
	 * with its id getter to GameData.index.
	 */
	@Commit
	private void commit() {
		sounds = GameData.index(soundList, SoundEffect::getId);
		bgms = GameData.index(bgmList, BgMusic::getId);
	}

	public String getTitle() {
		return title;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getRevision() {
		return revision;
	}

	public boolean isSeMute() {
		return seMute;
	}

	public void setSeMute(boolean seMute) {
		this.seMute = seMute;
	}

	public boolean isMusicMute() {
		return musicMute;
	}

	public void setMusicMute(boolean musicMute) {
		this.musicMute = musicMute;
	}

	public double getSeVolume() {
		return seVolume;
	}

	public void setSeVolume(double seVolume) {
		this.seVolume = seVolume;
	}

	public double getMusicVolume() {
		return musicVolume;
	}

	public void setMusicVolume(double musicVolume) {
		this.musicVolume = musicVolume;
	}

	/** 効果音id → 効果音 */
	public Map<Integer, SoundEffect> getSounds() {
		return sounds;
	}

	/** BGM id → BGM */
	public Map<Integer, BgMusic> getBgms() {
		return bgms;
	}
}
