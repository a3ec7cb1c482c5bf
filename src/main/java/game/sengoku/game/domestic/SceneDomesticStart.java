/*
 * Drives the client side of the domestic phase start, branching on the player client's status in
 * both load and update. In status 3 a start button is shown with a seasonal sound. Once messages
 * run out, update builds a report comparing the stored snapshots with current daimyo and country
 * data, then answers the server when the report window closes. Status 36 answers with the result
 * once messages are gone. Status 41 opens event dialogs whose choices each send
 * domesticEventResponse. The report flag and the snapshots kept in game temp carry state between
 * load and later update calls.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.AudioUtil;
import game.sengoku.data.BorderConflictV;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.WorldDataV;
import game.sengoku.game.SceneMapCommon;
import game.sengoku.game.log.LogCountryData;
import game.sengoku.game.log.LogDaimyoData;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.PhaseStartButton;
import game.sengoku.window.WindowDomesticReport;

import java.util.HashMap;
import java.util.Map;

public class SceneDomesticStart extends SceneMapCommon {

	WindowDomesticReport windowDomesticReport;
	
	/**
	 * Stays false while status 3 is waiting for messages to finish, and turns true once the report
	 * has been built. It is cleared on every load so a re-entered scene builds the report again.
	 */
	private boolean report = false;
	
	public SceneDomesticStart() {
		// Created hidden once and reused on every entry; initWindowDomesticReport refills it
		// through reset.
		windowDomesticReport = new WindowDomesticReport(200, 20, 100, 400, 500);
		windowDomesticReport.setVisible(false);
	}
	
	/**
	 * 入場時の処理。
	 * 内政レポートその他の初期処理。
	 */
	@Override
	public void load() {
		super.load();
		
		report = false;
		
		switch (getPlayerClient().getStatus()) {
		case 3:
			{
				loadSeasonSe();
				
				windowDomesticReport.setVisible(false);
				// Notices stay off until the player clicks the start button, whose handler clears
				// the middle window and turns them back on.
				setReceiveNotice(false);
				ButtonSprite w = new PhaseStartButton("内政フェーズ", getYMD());
				w.setFontColor(0xecf0f1ff);
				w.setPrimaryClicked(c -> { 
					this.setMiddleWindow(null);
					setReceiveNotice(true);
				});
				this.setMiddleWindow(w);
			}
			break;
		case 36:
			setReceiveNotice(true);
			break;
		case 41:
			setReceiveNotice(true);
			startEvent();
			break;
		}
		// These map overlays are hidden whatever the status is.
		year.setVisible(false);
		info.setVisible(false);
		unitInfo.setVisible(false);
	}

	/**
	 * 更新処理。
	 * 内政レポートが終わったらサーバーに
	 * レスポンスを返す。
	 */
	@Override
	public void update() {
		super.update();
		switch (getPlayerClient().getStatus()) {
		case 3:
			if (report) {
				// If the report was never shown because no earlier snapshot existed, the window is
				// already invisible, so the start response is sent straight away.
				if (!windowDomesticReport.isVisible()) {
					// 内政レポートが閉じられたら応答を返す
					this.setMiddleWindow(null);
					this.getPlayerClient().domesticStartResponse();
				}
			} else {
				if (!isMessageExists()) {
					// メッセージ終了。
					// 内政報告開始
					report = true;
					initWindowDomesticReport();
				}
			}
			break;
		// Status 4 switches notices off if they are still on.
		case 4:
			{
				if (isReceiveNotice()) {
					setReceiveNotice(false);
				}
			}
			break;
		case 36:
			{
				if (!isReceiveNotice()) {
					setReceiveNotice(true);
				}
				if (!isMessageExists()) {
					// メッセージがなくなったら結果の応答を返す
					getPlayerClient().domesticResultResponse();
				}
			}
			break;
		}
	}
	
	/**
	 * Reads the previous snapshot first, then stores a fresh one built from the current daimyo and
	 * its countries. The next phase therefore compares against this one. For example, a daimyo
	 * holding countries 5 and 8 yields a map keyed 5 and 8.
	 */
	private void initWindowDomesticReport() {
		Map<Integer, LogCountryData> logCountryDatas 
		= getGameTemp().getLogCountryDatas();
		LogDaimyoData logDaimyoData = getGameTemp().getLogDaimyoData();
		LogDaimyoData nowDaimyoData = new LogDaimyoData(getDaimyo());
		
		Map<Integer, LogCountryData> nowCountryDatas = new HashMap<Integer, LogCountryData>();
		for (CountryV country:getDaimyo().getCountries()) {
			nowCountryDatas.put(country.getId(), new LogCountryData(country));
			
		}
		
		getGameTemp().setLogDaimyoData(nowDaimyoData);
		getGameTemp().setLogCountryDatas(nowCountryDatas);
		
		// With no stored daimyo or country snapshot, the window stays hidden and update sends the
		// start response without a report.
		if (logCountryDatas != null && logDaimyoData != null) {
			windowDomesticReport.reset(logDaimyoData, logCountryDatas, nowDaimyoData, nowCountryDatas, getDaimyo());
			windowDomesticReport.setVisible(true);
			
			setMiddleWindow(windowDomesticReport);
		}
	}
	
	/**
	 * 終了時の処理。
	 */
	@Override
	protected void exit() {

	}

	/**
	 * 内政フェーズ開始時イベントの処理。
	 * イベントの種類ごとに確認ダイアログを表示する。
	 */
	private void startEvent() {
		DomesticEvent eventData = getGameTemp().getDomesticEvent();
		
		// A missing event is answered with null, the same answer as a declined event.
		if (eventData == null) {
			// イベントが見つからなかった場合
			getPlayerClient().domesticEventResponse(null);
			return;
		}

		// EVENT があるspotにシフト
		shiftToSpot(eventData.getSpotId());

		switch (eventData.getEventId()) {
		// Border conflict event: argument 0 is the conflict id, and an unknown id is answered with
		// null.
		case 1:
			{
				// 国境紛争イベント
				// 紛争データスキャン
				BorderConflictV bc
				= getGameDataV().getBorderConflicts().stream()
						.filter(c -> c.getId() == (int)eventData.getArgs().get(0))
						.findFirst().orElse(null);
				if (bc == null) {
					getPlayerClient().domesticEventResponse(null);
					return;
				}				
				CountryV country1 = null;
				CountryV country2;
				DaimyoV daimyo2 = null;
				// Orients the conflict so borderCountry is always the player's side and country2
				// the other side, whichever order the record stores them in.
				if (bc.getDaimyoId1() == getDaimyo().getId()) {
					daimyo2 = bc.getDaimyo2();
					country1 = bc.getCountry1();
					country2 = bc.getCountry2();
				} else {
					daimyo2 = bc.getDaimyo1();
					country1 = bc.getCountry2();
					country2 = bc.getCountry1();
				}
				
				final CountryV borderCountry = country1;
				
				// Two-step dialog: accepting the meeting opens a second dialog asking for
				// approval. Only approval sends a result, carrying the event's arguments. Refusing
				// at either step sends null. Cases 2 and 3 follow the same pattern.
				alert(1, () -> {
					alert(1, () -> {
						DomesticEventResult result = new DomesticEventResult(
								eventData.getEventId(), getDaimyo().getId());
						result.getArgs().addAll(eventData.getArgs());
						getPlayerClient().domesticEventResponse(result);
					}, () -> {
						getPlayerClient().domesticEventResponse(null);
					},
					new String[] {
							borderCountry.getName() + "国の農民", 
							"「" + country2.getName() + "国の農民の振る舞いは目に余るものがあります。懲らしめて頂けないでしょうか？」",
							"是：承認する　非：断る"
					});
				}, () -> 
				{
					getPlayerClient().domesticEventResponse(null);		
				}, 
				new String[] {
						borderCountry.getName() + "国の農民が嘆願に来ています。会いますか？"
				});				
			}
			break;
		// Argument 0 is the key of the daimyo named in the plea.
		case 2:
			{
				// 会いますか？
				DaimyoV data = (DaimyoV)this.getGameDataV().getDaimyos().get(eventData.getArgs().get(0));
				alert(1, () -> {
					alert(1, () -> {
						DomesticEventResult result = new DomesticEventResult(
								eventData.getEventId(), getDaimyo().getId());
						result.getArgs().addAll(eventData.getArgs());
						getPlayerClient().domesticEventResponse(result);
					}, () -> {
						getPlayerClient().domesticEventResponse(null);
					},
					new String[] {
							"切支丹",
							"「" + data.getName() + "は領内の切支丹に対して厳しい弾圧を行っています。救済に来て頂けないでしょうか？」",
							"是：承認する　非：断る"
					});
				}, () -> 
				{
					getPlayerClient().domesticEventResponse(null);		
				}, 
				new String[] {
						data.getName() + "領内の切支丹が嘆願に来ています。会いますか？"
				});
			}
			break;
		// Same flow as case 2, and the plea also names that daimyo's knight.
		case 3:
			{
				// 会いますか？
				DaimyoV data = (DaimyoV)this.getGameDataV().getDaimyos().get(eventData.getArgs().get(0));
				alert(1, () -> {
					alert(1, () -> {
						DomesticEventResult result = new DomesticEventResult(
								eventData.getEventId(), getDaimyo().getId());
						result.getArgs().addAll(eventData.getArgs());
						getPlayerClient().domesticEventResponse(result);
					}, () -> {
						getPlayerClient().domesticEventResponse(null);
					},
					new String[] {
							"農民",
							"「" + data.getName() + "領内の農民は" 
									+ data.getKnight().getFullName() + "の悪政に苦しんでいます。救済に来て頂けないでしょうか？」",
									"是：承認する　非：断る"
					});
				}, () -> 
				{
					getPlayerClient().domesticEventResponse(null);		
				}, 
				new String[] {
						data.getName() + "領内の農民が嘆願に来ています。会いますか？"
				});				
			}
			break;
		case 4:
			{
				// Three choices: encouraging sends argument 1, suppressing sends -1, and deferring
				// sends null. Each choice also clears the middle window.
				alert3("奨励する", "弾圧する", "今はまだ態度を決めるときではない",
					() -> {
						DomesticEventResult result = new DomesticEventResult(
								eventData.getEventId(), getDaimyo().getId());
						result.getArgs().add(1);
						getPlayerClient().domesticEventResponse(result);					
						setMiddleWindow(null);
					},
					() -> {
						DomesticEventResult result = new DomesticEventResult(
								eventData.getEventId(), getDaimyo().getId());
						result.getArgs().add(-1);
						getPlayerClient().domesticEventResponse(result);					
						setMiddleWindow(null);					
					},
					() -> {
						getPlayerClient().domesticEventResponse(null);		
						setMiddleWindow(null);		
					},
					"最近、基督教という南蛮の宗教を信じる者達がいるようです。これらに対する当家の態度を決定しておいたほうが良いのではないでしょうか？"); 
			}
			break;
		case 5:
			{
				// Accepting sends a result with no arguments.
				alert(1, () -> {
							DomesticEventResult result = new DomesticEventResult(
									eventData.getEventId(), getDaimyo().getId());
							getPlayerClient().domesticEventResponse(result);
						}, 
						() -> {
							getPlayerClient().domesticEventResponse(null);						
						},
						"当家の領内で切支丹が増えているようです。",
						getDaimyo().getKnight().getFullName() + "様も洗礼を受けてみてはいかがでしょうか？");
			}
			break;
		case 6:
			{
				// A single confirmation; approval passes the event's arguments through unchanged.
				alert(1, () -> {
						DomesticEventResult result = new DomesticEventResult(
								eventData.getEventId(), getDaimyo().getId());
						result.getArgs().addAll(eventData.getArgs());
						getPlayerClient().domesticEventResponse(result);
					}, 
					() -> {
						getPlayerClient().domesticEventResponse(null);						
					},
					"当家に征夷大将軍への就任要請が来ています。", 
					"是：承認する　非：断る"
					);
			}
			break;
		// Any other event id is answered with null.
		default:
			getPlayerClient().domesticEventResponse(null);
			break;
		}
	}
	
	/**
	 * 季節による効果音開始
	 */
	protected void loadSeasonSe() {
		WorldDataV world = getWorld();
		// A distinct effect plays only for months 3, 6, 7, 10 and 12, and only outside an
		// intercalary month. For example, an intercalary month 6 plays nothing, nor does any other
		// month.
		if(world.getMonth() == 3 && !world.isIntercalary()) {
			AudioUtil.sePlay(26);
		} else if(world.getMonth() == 6 && !world.isIntercalary()) {
			AudioUtil.sePlay(27);
		} else if(world.getMonth() == 7 && !world.isIntercalary()) {
			AudioUtil.sePlay(28);
		} else if(world.getMonth() == 10 && !world.isIntercalary()) {
			AudioUtil.sePlay(29);
		} else if(world.getMonth() == 12 && !world.isIntercalary()) {
			AudioUtil.sePlay(30);
		}
	}
}
