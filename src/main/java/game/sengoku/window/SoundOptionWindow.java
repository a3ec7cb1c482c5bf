/*
 * Builds a sound settings panel with mute icons and 0..20 volume sliders for music and sound
 * effects, plus a commit button. load reads the mute flags and volumes from the game's SystemData
 * and wires handlers that take effect at once: music mute, music volume and an effect preview.
 * commit writes all four settings back to SystemData, saves them, then notifies commitClicked.
 * update mirrors the mute flags onto the icons, and updateContent draws the labels and the current
 * slider numbers.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.base.symbol.MouseSymbolLayer;
import game.sengoku.common.AudioUtil;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.SystemData;
import game.sengoku.main.KessenMain;

import java.util.function.Consumer;

/**
 * BGMと効果音のオプション
 *
 */
public class SoundOptionWindow extends WindowBase {
	/** フォント */
	private Font font;
	/** フォントカラー */
	private int fontColor = 0xecf0f1ff;

	/** 音楽アイコン */
	private ImageButtonSprite music;
	/** 効果音アイコン */
	private ImageButtonSprite se;

	/** 音楽アイコンテクスチャ　*/
	private Texture texMusic;
	/** 効果音アイコンテクスチャ　*/
	private Texture texSe;
	/** ミュートアイコンテクスチャ　*/
	private Texture texMusicMute;
	/** ミュートアイコンテクスチャ　*/
	private Texture texSeMute;

	/** 音楽ボリューム　*/
	private SliderSprite musicSlider;
	/** 効果ボリューム　*/
	private SliderSprite seSlider;

	/** 効果音ミュート　*/
	private boolean seMute = false;
	/** 音楽ミュート　*/
	private boolean musicMute = false;

	/** 決定ボタン */
	protected ButtonSprite commit;
	/** 決定クリックイベントハンドラ */
	protected Consumer<SoundOptionWindow> commitClicked;
	/**
	 * マウスシンボルレイヤ
	 */
	private MouseSymbolLayer layer = MouseSymbolLayerManager.LAYER_NORMAL;

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param width 幅
	 * @param height 高さ
	 */
	public SoundOptionWindow(int x, int y, int z, int width, int height, MouseSymbolLayer layer) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ecc);
		font = GameFontUtil.FONT16;
		fontColor = 0xecf0f1ff;

		this.layer = layer;
		// load runs after layer is assigned, because every child icon and slider is created on
		// that layer.
		load();
	}

	/**
	 * データ読み込み
	 */
	private void load() {

		children.clear();

		GameMain game = (GameMain) KessenMain.getInstance();
		GraphicPool gPool = game.getGraphicPool();

		SystemData dt = getSystemData();
		musicMute = dt.isMusicMute();
		seMute = dt.isSeMute();

		texMusic = gPool.getResource("speaker01.png");
		texSe = gPool.getResource("speaker02.png");
		texMusicMute = gPool.getResource("mute01.png");
		texSeMute = gPool.getResource("mute02.png");

		music = new ImageButtonSprite(
				80,
				37,
				z + 10,
				25,
				25,
				texMusic,
				texMusicMute,
				layer);
		// Music mute is applied at once through AudioUtil, while the effect mute below is written
		// straight into SystemData. Both are saved only when commit calls GameUtil.saveSystemData.
		music.setPrimaryClicked(p -> {
			musicMute = !musicMute;
			AudioUtil.setMusicMute(musicMute);
		});
		music.setParent(this);
		children.add(music);

		se = new ImageButtonSprite(
				80,
				79,
				z + 10,
				25,
				25,
				texSe,
				texSeMute,
				layer);
		se.setPrimaryClicked(p -> {
			seMute = !seMute;
			getSystemData().setSeMute(seMute);
		});
		se.setParent(this);
		children.add(se);

		// 音楽ボリュームスライダー
		musicSlider = new SliderSprite(
				120,
				37,
				z + 10,
				170,
				25,
				false,
				layer);
		musicSlider.setValueChanged(() -> {
			// One slider step is a tenth of a volume unit, so value 20 maps to 2.0 and 5 maps to
			// 0.5.
			AudioUtil.volumeChange(musicSlider.getValue() * 0.1);
		});
		musicSlider.setParent(this);
		children.add(musicSlider);

		// 効果ボリュームスライダー
		seSlider = new SliderSprite(
				120,
				79,
				z + 10,
				170,
				25,
				false,
				layer);
		seSlider.setValueChanged(() -> {
			// Each change plays sound effect 7 at the new level as a preview.
			AudioUtil.sePlay(7, seSlider.getValue() * 0.1);
		});
		seSlider.setParent(this);
		children.add(seSlider);

		// The maximum must be set before the values below, because setValue checks them against
		// valueMin and valueMax, and both are 0 until this point.
		musicSlider.setValueMax(20);
		seSlider.setValueMax(20);

		// Stored volumes are scaled by 10 and truncated, so 0.55 becomes 5. The handlers are
		// already attached, so any value other than 0 fires them here, applying the music volume
		// and playing the preview while the panel loads.
		musicSlider.setValue((int) (dt.getMusicVolume() * 10));
		seSlider.setValue((int) (dt.getSeVolume() * 10));

		// 決定ボタン
		commit = new ButtonSprite(
				240,
				121,
				z + 10,
				48,
				20,
				0x172de3dd,
				0xadb5f7ff,
				font,
				"設定", true,
				MouseSymbolLayerManager.LAYER_MIDDLE);
		// The commit button uses LAYER_MIDDLE whatever layer was passed to the constructor.
		commit.setPrimaryClicked(s -> commit());
		commit.setFontColor(0xecf0f1ff);
		commit.setParent(this);
		children.add(commit);
	}

	public void reset() {
	}

	/**
	 * 設定決定
	 */
	public void commit() {
		SystemData dt = getSystemData();
		dt.setMusicMute(musicMute);
		dt.setSeMute(seMute);
		// Slider values are stored back divided by ten, which reverses the scaling done in load.
		dt.setMusicVolume(musicSlider.getValue() * 0.1);
		dt.setSeVolume(seSlider.getValue() * 0.1);

		GameUtil.saveSystemData(dt);
		// The handler is optional and runs only after the data has been saved.
		if (commitClicked != null)  {
			commitClicked.accept(this);
		}
	}

	@Override
	public void update() {
		super.update();

		// Reapplied on every update so the icons' reversed state follows the mute flags, including
		// toggles made by their click handlers.
		se.setReverse(seMute);
		music.setReverse(musicMute);
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		content.drawText("サウンドオプション", font, fontColor, 5, 21);
		content.drawText("音楽", font, fontColor, 5, 53);
		// These numbers are the raw slider values 0..20, not the stored volumes.
		content.drawText("" + musicSlider.getValue(), font, fontColor, 300, 53);

		content.drawText("効果音", font, fontColor, 5, 95);
		content.drawText("" + seSlider.getValue(), font, fontColor, 300, 95);
	}


	/**
	 * システムデータを取得
	 * @return システムデータ
	 */
	private SystemData getSystemData() {
		return KessenMain.getInstance().getSystemData();
	}

	/**
	 * 決定クリックイベントハンドラを指定
	 * @param commitClicked 決定クリックイベントハンドラ
	 */
	public void setCommitClicked(Consumer<SoundOptionWindow> commitClicked) {
		this.commitClicked = commitClicked;
	}
}
