/*
 * Plays sound effects and background music through shared players created on first use. Volume,
 * mute flags and the id-to-name tables come from KessenMain's SystemData. musicId remembers the
 * current track, so a repeated request for the same id does nothing and unmuting can restart it. A
 * missing table entry or resource makes a call return without playing.
 */
package game.sengoku.common;

import game.base.sound.Music;
import game.base.sound.MusicPlayer;
import game.base.sound.MusicPlayerFactory;
import game.base.sound.Sound;
import game.base.sound.SoundPlayer;
import game.base.sound.SoundPlayerFactory;
import game.sengoku.data.BgMusic;
import game.sengoku.data.SoundEffect;
import game.sengoku.data.SystemData;
import game.sengoku.main.KessenMain;

public class AudioUtil {

	/** 起動画面音楽 */
	public static final int MUSIC_OPENING = 1;
	public static final int MUSIC_DOMESTIC = 2;
	public static final int MUSIC_DIPLOMACY = 3;
	public static final int MUSIC_NEGOTIATE = 4;
	/** 戦闘音楽 */
	public static final int MUSIC_TACTICS = 5;
	public static final int MUSIC_TACTICS_WAR = 6;
	public static final int MUSIC_FALL = 7;
	public static final int MUSIC_ENDING = 8;
	public static final int MUSIC_WIN = 9;


	/**
	 * SE_ ids are keys into SystemData.getSounds() for sePlay; the MUSIC_ ids above are keys into
	 * getBgms() for musicPlay.
	 */
	public static final int SE_NEW_GAME = 1;
	public static final int SE_APPEAR_WINDOW = 2;
	public static final int SE_CLOSE_WINDOW = 3;
	public static final int SE_DECISION = 4;
	public static final int SE_SELECT = 5;
	public static final int SE_CANCEL = 6;
	public static final int SE_ADD_ITEM = 7;
	public static final int SE_REMOVE_ITEM = 8;
	public static final int SE_ALERT = 9;
	public static final int SE_NEWS = 10;
	public static final int SE_GOOD_NEWS = 11;
	public static final int SE_BAD_NEWS = 12;
	public static final int SE_DEAD = 13;
	public static final int SE_RETIRE = 14;
	public static final int SE_GROWN = 15;
	public static final int SE_GOOUT = 16;
	public static final int SE_FALL = 17;
	public static final int SE_WAR = 18;
	public static final int SE_LANCE = 19;
	public static final int SE_HORSE_DASH = 20;
	public static final int SE_SHOT = 21;
	public static final int SE_GUNSHOT = 22;
	public static final int SE_STORM = 23;
	public static final int SE_EARTHQUAKE = 24;
	public static final int SE_EPIDEMIC = 25;
	public static final int SE_SPRING = 26;
	public static final int SE_RAINSEASON = 27;
	public static final int SE_SUMMER = 28;
	public static final int SE_AUTUMN = 29;
	public static final int SE_WINTER = 30;
	public static final int SE_SAVE = 31;
	public static final int SE_NEW_GENGO = 32;


	/**
	 * Both players stay null until their getter first builds them through the factory.
	 */
	private static SoundPlayer soundPlayer = null;
	private static MusicPlayer musicPlayer = null;
	/**
	 * Id of the last track that resolved to a resource, 0 after a stop. It is kept even while
	 * muted.
	 */
	private static int musicId = 0;

	public static SoundPlayer getSoundPlayer() {
		if (soundPlayer == null) {
			soundPlayer = new SoundPlayerFactory().create();
		}
		return soundPlayer;
	}

	public static MusicPlayer getMusicPlayer() {
		if (musicPlayer == null) {
			musicPlayer = new MusicPlayerFactory().create();
		}
		return musicPlayer;
	}

	public static void sePlay(int soundId) {
		sePlay(soundId, KessenMain.getInstance().getSystemData().getSeVolume());
	}

	public static void sePlay(int soundId, double volume) {
		SystemData systemData = KessenMain.getInstance().getSystemData();
		// When effects are muted, nothing is looked up or played.
		if (systemData.isSeMute()) return;
		SoundEffect sound = systemData.getSounds().get(soundId);
		if (sound == null) return;
		Sound res = KessenMain.getInstance().getSoundPool().getResource(sound.getName());
		if (res == null) return;
		getSoundPlayer().play(res, volume);
	}



	public static void musicPlay(int soundId) {
		musicPlay(soundId, false);
	}

	public static void musicPlay(int soundId, boolean changeMute) {
		musicPlay(soundId, KessenMain.getInstance().getSystemData().getMusicVolume(), changeMute);
	}

	public static void volumeChange(double volume) {
		getMusicPlayer().changeVolume(volume);
	}

	/**
	 * Acts only when the flag really changes. Unmuting calls musicPlay with changeMute true, so
	 * the same-id check is bypassed and the remembered musicId is played again.
	 */
	public static void setMusicMute(boolean next) {
		SystemData systemData = KessenMain.getInstance().getSystemData();
		if (systemData.isMusicMute() != next) {
			systemData.setMusicMute(next);
			if (next) {
				getMusicPlayer().stop();
			} else {
				musicPlay(musicId,true);
			}
		}
	}
	public static void musicPlay(int soundId, double volume, boolean changeMute) {
		// A request for the track already current is ignored unless it comes from an unmute.
		if (soundId == musicId && changeMute == false) return;
		// Id 0 stops playback and clears musicId. The lookup below then returns unless an entry
		// for 0 exists.
		if (soundId == 0) {
			getMusicPlayer().stop();
			musicId = soundId;
		}
		SystemData systemData = KessenMain.getInstance().getSystemData();
		BgMusic music = systemData.getBgms().get(soundId);
		if (music == null) return;
		Music res = KessenMain.getInstance().getMusicPool().getResource(music.getName());
		if (res == null) return;
		// musicId is updated before the mute check, so muted changes of scene are remembered and
		// resumed on unmute.
		musicId = soundId;
		if (systemData.isMusicMute()) return;
		getMusicPlayer().play(res, volume);

	}
}
