/*
 * Lets the player toggle technologies into the current negotiation entry, choosing from the list
 * that GameDiplomacyUtil.getTradeTechnology returns for the daimyo being edited and the one
 * receiveDaimyoId gives. load resets paging and rebuilds one button per technology. update shows
 * four columns of twelve buttons, shifted by pageIndex, and colours the buttons whose ids are in
 * the entry. Hovering a button shows its technology in the info window, and clicking it toggles
 * its id through selected.
 */
package game.sengoku.game.diplomacy.semiscene;

import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.TechnologyV;
import game.sengoku.game.GameDiplomacyUtil;
import game.sengoku.game.diplomacy.NegotiationActionEntry;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.GameDataObjectButton;
import game.sengoku.window.WindowTechnology;

import java.util.ArrayList;
import java.util.List;

public class SemiSceneTechnology extends SemiScene {

	/**
	 * Four columns of ROW_MAX buttons are visible at once, and each prev or next step shifts the
	 * view by one column.
	 */
	private static final int CLUMN_MAX = 4;
	private static final int ROW_MAX = 12;

	private List<GameDataObjectButton> buttons;
	private ButtonSprite prev, next;
	private WindowTechnology info;
	private int pageIndex = 0;

	public SemiSceneTechnology() {
		backGraund = ((GameMain) KessenMain.getInstance()).getGraphicPool()
				.getResource("title00.jpg");
		buttons = new ArrayList<>();
		prev = new ButtonSprite(340, 390, 100, 50, 25, 0xf1f1f3dd, 0x69697cff,
				GameFontUtil.FONT20, "前", true,
				MouseSymbolLayerManager.LAYER_NORMAL);
		prev.setPrimaryClicked(x -> prev());
		next = new ButtonSprite(410, 390, 100, 50, 25, 0xf1f1f3dd, 0x69697cff,
				GameFontUtil.FONT20, "次", true,
				MouseSymbolLayerManager.LAYER_NORMAL);
		next.setPrimaryClicked(x -> next());
		info = new WindowTechnology(50, 450, 10, 600, 140, "技術を選択して下さい",
				getGameDataV());
	}


	@Override
	public void load() {
		super.load();
		pageIndex = 0;
		info.setDaimyoId(getDaimyo().getId());
		loadData();
	}

	/**
	 * ボタンリストを作成
	 */
	private void loadData() {
		// Buttons are laid out in columns of ROW_MAX, top to bottom: index 13 goes to column 1,
		// row 1, so x = 75 + 130 = 205 and y = 30 + 30 = 60, until update moves x by the page
		// offset.
		buttons.clear();
		int selectedId = receiveDaimyoId();
		List<TechnologyV> technologies = GameDiplomacyUtil.getTradeTechnology(
				getGameDataV(), getGameTemp().getNegotiationEditDaimyoId(),
				selectedId);
		technologies
				.stream()
				.forEachOrdered(
						v -> {
							int index = buttons.size();
							GameDataObjectButton button = new GameDataObjectButton(
									75 + 130
											* (index / ROW_MAX),
									30 + 30 * (index % ROW_MAX), v);
							button.setMouseEnter(x -> {
								TechnologyV technology = (TechnologyV) (((GameDataObjectButton) x)
										.getObject());
								info.setTechnology(technology);
							});
							button.setMouseExit(x -> info.setTechnology(null));
							button
									.setPrimaryClicked(x -> {
										TechnologyV technology = (TechnologyV) (((GameDataObjectButton) x)
												.getObject());
										if (technology != null)
											selected(technology.getId());
									});
							buttons.add(button);
						});
	}

	/**
	 * Toggles the id: it is added when absent, and every equal id is removed when present. The
	 * entry is marked as changed either way, but nothing happens while there is no entry.
	 */
	protected void selected(int id) {
		NegotiationActionEntry entry = getEntry();
		if (entry != null) {
			if (!entry.getTechnologyIds().contains(id))
				entry.getTechnologyIds().add(id);
			else
				entry.getTechnologyIds().removeIf(v -> v == id);
			setEntryChange(true);
		}
	}

	@Override
	public void unLoad() {
		buttons.clear();
	}

	@Override
	protected void exit() {
	}

	@Override
	public void update() {
		super.update();

		if (prev != null) {
			if (isFirst()) {
				prev.setNormalColor(0xadb5f7ff);
			} else {
				prev.setNormalColor(0x172de3dd);
			}
			prev.update();
		}
		if (next != null) {
			if (isLast()) {
				next.setNormalColor(0xadb5f7ff);
			} else {
				next.setNormalColor(0x172de3dd);
			}
			next.update();
		}

		for (int i = 0; i < buttons.size(); i++) {
			GameDataObjectButton b = buttons.get(i);
			// Shows indices from pageIndex*12 up to (pageIndex+4)*12 - 1; with pageIndex 1 that is
			// buttons 12 to 59. x is recomputed so the first visible column sits at 75.
			b.setVisible(i < (pageIndex + CLUMN_MAX) * ROW_MAX
					&& pageIndex * ROW_MAX <= i);
			b.setX(75 + 130 * (i / ROW_MAX - pageIndex));
		}

		NegotiationActionEntry entry = getEntry();
		buttons
				.forEach(v -> {
					if (entry.getTechnologyIds().contains(v.getObjectId())) {
						v.setFontColor(0xfbda4cff);
					} else {
						v.setFontColor(0xfafafbff);
					}
					v.update();
				});
		info.update();
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		bcontext.drawImage(backGraund, 0, 0, -100);
		prev.draw(bcontext);
		next.draw(bcontext);
		info.draw(bcontext);
		buttons.forEach(v -> v.draw(bcontext));
	}

	/**
	 * 1ページ目か
	 */
	private boolean isFirst() {
		return pageIndex <= 0;
	}

	/**
	 * 末ページか
	 */
	private boolean isLast() {
		// Compares the last visible column with the column of the last button. With 50 buttons the
		// last column is 49/12 = 4: at pageIndex 0, 4 > 4 is false, and at pageIndex 1 it is true.
		// With no buttons, (-1)/12 truncates to 0, so the view counts as last.
		return pageIndex + CLUMN_MAX > (buttons.size() - 1) / ROW_MAX;
	}

	/**
	 * 次へ
	 */
	private void next() {
		if (!isLast())
			pageIndex += 1;
	}

	/**
	 * 前へ
	 */
	private void prev() {
		if (!isFirst())
			pageIndex -= 1;
	}

}
