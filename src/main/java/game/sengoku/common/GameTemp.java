/*
 * Holds the short-lived, mutable session state that game screens share: the active sub-scene code,
 * candidate and assigned id lists, the player's current selections, pending notices and messages,
 * log data and display settings. Nearly all members are plain getters and setters with no checks.
 * The constructor creates the lists, queue and map once, and getters hand them out by reference,
 * so callers fill and clear them in place. Only getNotice has logic beyond storage: it takes
 * notices off the front of the list.
 */
package game.sengoku.common;

import game.sengoku.data.KnightV;
import game.sengoku.game.Notice;
import game.sengoku.game.diplomacy.NegotiationAction;
import game.sengoku.game.domestic.DomesticEvent;
import game.sengoku.game.log.LogCountryData;
import game.sengoku.game.log.LogDaimyoData;
import game.sengoku.game.tactics.TacticsAction;
import game.sengoku.game.tactics.TacticsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.Consumer;

/**
 * Holds state only: no method here acts on a value it stores, so callers must keep related fields
 * consistent themselves.
 */
public class GameTemp {
	/**
	 * Domestic sub-scene codes are not in declaration order (BUILD_KNIGHT_SELECT is 24 beside 3,
	 * INFO_WORDS is 27), so a new code must be checked against the whole group; 27 is the largest
	 * in use. The domestic menu is 0, the same as subSceneId's initial value.
	 */
	public static final int SUB_SCENE_DOMESTIC_MENU					=0;
	public static final int SUB_SCENE_DOMESTIC_BUILD_COUNTRY_SELECT =1;
	public static final int SUB_SCENE_DOMESTIC_BUILD_SELECT			=2;
	public static final int SUB_SCENE_DOMESTIC_BUILD_SPOT_SELECT	=3;
	public static final int SUB_SCENE_DOMESTIC_BUILD_KNIGHT_SELECT	=24;
	public static final int SUB_SCENE_DOMESTIC_BUILD_CANCEL_COUNTRY_SELECT=4;
	public static final int SUB_SCENE_DOMESTIC_EMPLOY_SELECT		=5;
	public static final int SUB_SCENE_DOMESTIC_ASSIGN_FROM_SELECT	=6;
	public static final int SUB_SCENE_DOMESTIC_ASSIGN_KNIGHT_SELECT	=7;
	public static final int SUB_SCENE_DOMESTIC_ASSIGN_TO_SELECT		=8;
	public static final int SUB_SCENE_DOMESTIC_PROPAGATE			=9;
	public static final int SUB_SCENE_DOMESTIC_AGITATION			=10;
	public static final int SUB_SCENE_DOMESTIC_RETIRE_SELECT		=19;
	public static final int SUB_SCENE_DOMESTIC_TREASURE_SELECT	=22;
	public static final int SUB_SCENE_DOMESTIC_TREASURE_KNIGHT_SELECT=23;
	public static final int SUB_SCENE_DOMESTIC_RELEASE_SELECT		=11;
	public static final int SUB_SCENE_DOMESTIC_ABSORB_SELECT		=12;
	public static final int SUB_SCENE_DOMESTIC_INFO_MAP_SELECT	=13;
	public static final int SUB_SCENE_DOMESTIC_INFO_DETAIL		=14;
	public static final int SUB_SCENE_DOMESTIC_INFO_RANKING		=15;
	public static final int SUB_SCENE_DOMESTIC_INFO_TECHNOLOGY	=16;
	public static final int SUB_SCENE_DOMESTIC_INFO_GIANT		=17;
	public static final int SUB_SCENE_DOMESTIC_INFO_HISTORY		=18;
	public static final int SUB_SCENE_DOMESTIC_INFO_WORDS			=27;
	public static final int SUB_SCENE_DOMESTIC_TECHNOLOGY_KNIGHT_SELECT=25;
	public static final int SUB_SCENE_DOMESTIC_CHARGE_SELECT=26;

	/**
	 * Diplomacy codes start at 1 and reuse numbers from the domestic group: 1 is both
	 * SUB_SCENE_DIPLOMACY_MENU and SUB_SCENE_DOMESTIC_BUILD_COUNTRY_SELECT, so a bare int does not
	 * say which group it came from.
	 */
	public static final int SUB_SCENE_DIPLOMACY_MENU		=1;
	public static final int SUB_SCENE_DIPLOMACY_INFO_DETAIL	=2;
	public static final int SUB_SCENE_DIPLOMACY_INFO_HISTORY=3;

	/**
	 * Negotiation codes run 1 to 10 with 6 unassigned, and they overlap the domestic, diplomacy
	 * and tactics values.
	 */
	public static final int SUB_SCENE_NEGOTIATION_MENU			=1;
	public static final int SUB_SCENE_NEGOTIATION_ITEM_SELECT	=2;
	public static final int SUB_SCENE_NEGOTIATION_DAIMYO_SELECT	=3;
	public static final int SUB_SCENE_NEGOTIATION_KNIGHT_SELECT	=4;
	public static final int SUB_SCENE_NEGOTIATION_ROLE_SELECT	=5;
	public static final int SUB_SCENE_NEGOTIATION_TRADE			=7;
	public static final int SUB_SCENE_NEGOTIATION_TRADE_ITEM_SELECT	=8;
	public static final int SUB_SCENE_NEGOTIATION_STORE_BUY_SELECT	=9;
	public static final int SUB_SCENE_NEGOTIATION_INFO_DETAIL	=10;

	/**
	 * Tactics codes run 1 to 14 with 9 unassigned; 1 here is also the menu code in the diplomacy
	 * and negotiation groups.
	 */
	public static final int SUB_SCENE_TACTICS_MENU				=1;
	public static final int SUB_SCENE_TACTICS_GO_OUT_COUNTRY_SELECT	=2;
	public static final int SUB_SCENE_TACTICS_GO_OUT_KNIGHT_SELECT	=3;
	public static final int SUB_SCENE_TACTICS_GO_OUT_UNIT_SELECT	=4;
	public static final int SUB_SCENE_TACTICS_GO_OUT_POWER_SELECT	=5;
	public static final int SUB_SCENE_TACTICS_GO_OUT_SPOT_SELECT	=6;
	public static final int SUB_SCENE_TACTICS_MOVE_SPOT_SELECT		=7;
	public static final int SUB_SCENE_TACTICS_SHOT_TARGET_SELECT	=8;
	public static final int SUB_SCENE_TACTICS_OPERATION_UNIT_SELECT=10;
	public static final int SUB_SCENE_TACTICS_INFO_DETAIL		=11;
	public static final int SUB_SCENE_TACTICS_INFO_RANKING		=12;
	public static final int SUB_SCENE_TACTICS_INFO_HISTORY		=13;
	public static final int SUB_SCENE_TACTICS_INFO_WORDS		=14;

	private int messageWindowType			=0;
	private String scenarioName				="";
	/**
	 * A single country id (0 until set), held separately from candidateCountryIds; no method here
	 * ties the two together.
	 */
	private int candidateCountryId;
	private List<Integer> candidateCountryIds;
	private List<Integer> candidateSpotIds;
	private int subSceneId					=0;

	/**
	 * The null initializers on informations and messages are always replaced in the constructor,
	 * so after construction every collection field here is non-null.
	 */
	private Queue<String[]> informations = null;
	private List<String> messages = null;
	private List<Notice> notices;
	private boolean forceReLoad				=false;
	private int buildSelectedCost			=0;
	private int buildSelectedCountryId		=0;
	private int buildSelectedBuildId		=0;
	private int assignSelectedCountryId		=0;
	/**
	 * assignKnightIds, assignGiantIds and assignTreasureIds have getters but no setters, so each
	 * list object lasts as long as this GameTemp; its contents are changed through the returned
	 * reference.
	 */
	private List<Integer> assignKnightIds;
	private List<Integer> assignGiantIds;
	private List<Integer> assignTreasureIds;
	/**
	 * Its getter and setter are far apart in the class (the setter sits among the appoint*
	 * accessors).
	 */
	private int appointKnightId;
	/**
	 * The only collection with a setter, so the map made in the constructor can be replaced,
	 * including by null.
	 */
	private Map<Integer,LogCountryData> logCountryDatas;
	private LogDaimyoData logDaimyoData;

	private int negotiationDaimyoId;
	private int negotiationEditDaimyoId ;
	private NegotiationAction negotiationAction;
	private List<Integer> negotiationDaimyoIds;
	private List<Integer> negotiationStoreIds;
	/**
	 * Starts false; nothing in this class resets it, so a caller that sets it must also clear it.
	 */
	private boolean negotiationDaimyoIdChange=false;

	private List<Integer> candidateObjectIds;
	private int selectedObjectId = 0;
	/**
	 * Null until setCallBack is called; this class stores the Consumer but never invokes it.
	 */
	private Consumer<Integer> callBack;

	/**
	 * These selection ints start at 0 and are never reset here, so a value from an earlier
	 * selection stays until it is overwritten.
	 */
	private int selectedKnightId;
	private int selectedUnitId;
	private int selectedSpotId;
	private int selectedPower;
	private int selectedGun;
	private int selectedHorse;
	private int selectedTechniqueId;
	private int selectedTechnologyId;
	private int selectedTreasureId;

	private int centerSpotId=0;
	private TacticsAction tacticsAction;
	private TacticsResult tacticsResult;

	private DomesticEvent domesticEvent;
	private int appointKind=0;
	private int appointSpotId=0;
	private int appointBuildId=0;
	private int conquerDaimyoId=0;
	private boolean plunder=false;
	private int operationUnitId=0;
	/**
	 * Both volumes start at 1.0; their setters store any double without clamping.
	 */
	private double seVolume=1;
	private double musicVolume=1;
	/**
	 * A second sub-scene code kept beside subSceneId; this class never copies one into the other.
	 */
	private int returnSubSceneId=0;

	/**
	 * Of these flags, only borderView and buildView start true; the rest start false.
	 */
	private boolean forceShift					=false;
	private boolean borderView					=true;
	private boolean buildView					=true;
	private boolean chargeBuild					=false;
	private boolean chargeTechnology			=false;
	private boolean chargeEmployKnight			=false;
	private boolean chargeEmployGiant			=false;
	private boolean chargeRelease				=false;
	private boolean chargeTreasure				=false;
	/**
	 * Null until set; callers of getMessageKnight must allow for that.
	 */
	private KnightV messageKnight				=null;

	/**
	 * Creates every collection so that each getter returns a usable empty container from the
	 * start, never null (until setLogCountryDatas swaps the map).
	 */
	public GameTemp(){
		informations = new LinkedList<String[]>();
		messages=new ArrayList<String>();
		notices=new ArrayList<Notice>();
		candidateCountryIds=new ArrayList<Integer>();
		candidateSpotIds=new ArrayList<Integer>();
		assignKnightIds=new ArrayList<Integer>();
		assignGiantIds=new ArrayList<Integer>();
		assignTreasureIds=new ArrayList<Integer>();
		logCountryDatas=new HashMap<Integer,LogCountryData>();
		candidateObjectIds=new ArrayList<Integer>();
		negotiationDaimyoIds=new ArrayList<Integer>() ;
		negotiationStoreIds=new ArrayList<Integer>();
	}
	/**
	 * Returns the live LinkedList rather than a copy, so calls to offer or poll on the result
	 * change this object's queue; elements come out in the order they were added.
	 */
	public Queue<String[]> getInformations() {
		return informations;
	}
	/**
	 * Also the live list; items added by one caller are visible to every later caller.
	 */
	public List<String> getMessages() {
		return messages;
	}

	public int getMessageWindowType() {
		return messageWindowType;
	}
	public void setMessageWindowType(int messageWindowType) {
		this.messageWindowType = messageWindowType;
	}
	public KnightV getMessageKnight() {
		return messageKnight;
	}
	public void setMessageKnight(KnightV messageKnight) {
		this.messageKnight = messageKnight;
	}
	public String getScenarioName() {
		return scenarioName;
	}
	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}
	public int getCandidateCountryId() {
		return candidateCountryId;
	}
	public void setCandidateCountryId(int candidateCountryId) {
		this.candidateCountryId = candidateCountryId;
	}
	/**
	 * No setter exists, so callers clear and refill this list in place.
	 */
	public List<Integer> getCandidateCountryIds() {
		return candidateCountryIds;
	}
	/**
	 * Same rule as candidateCountryIds: a fixed list object, changed only through this reference.
	 */
	public List<Integer> getCandidateSpotIds() {
		return candidateSpotIds;
	}
	public int getSubSceneId() {
		return subSceneId;
	}
	public void setSubSceneId(int subSceneId) {
		this.subSceneId = subSceneId;
	}
	public boolean isForceReLoad() {
		return forceReLoad;
	}
	public void setForceReLoad(boolean forceReLoad) {
		this.forceReLoad = forceReLoad;
	}
	/**
	 * Returns the backing list of getNotice, so a notice added here is what getNotice later
	 * returns, in order of addition.
	 */
	public List<Notice> getNotices() {
		return notices;
	}
	/**
	 * Works as a FIFO pop. It returns null on an empty list instead of throwing; otherwise it
	 * reads element 0 and removes it. Example: notices [A, B] returns A and leaves [B]; a second
	 * call returns B; a third returns null. remove(0) on an ArrayList shifts the remaining
	 * elements down.
	 */
	public Notice getNotice(){
		if(notices.isEmpty()){
			return null;
		}
		// The element is read before the removal because remove(0) shifts later notices into index
		// 0.
		Notice notice=notices.get(0);
		notices.remove(0);
		return notice;
	}
	public int getBuildSelectedCountryId() {
		return buildSelectedCountryId;
	}
	public void setBuildSelectedCountryId(int buildSelectedCountryId) {
		this.buildSelectedCountryId = buildSelectedCountryId;
	}
	public int getBuildSelectedCost() {
		return buildSelectedCost;
	}
	public void setBuildSelectedCost(int buildSelectedCost) {
		this.buildSelectedCost = buildSelectedCost;
	}
	public int getBuildSelectedBuildId() {
		return buildSelectedBuildId;
	}
	public void setBuildSelectedBuildId(int buildSelectedBuildId) {
		this.buildSelectedBuildId = buildSelectedBuildId;
	}
	public int getAssignSelectedCountryId() {
		return assignSelectedCountryId;
	}
	public void setAssignSelectedCountryId(int assignSelectedCountryId) {
		this.assignSelectedCountryId = assignSelectedCountryId;
	}
	public List<Integer> getAssignKnightIds() {
		return assignKnightIds;
	}
	public int getAppointKnightId() {
		return appointKnightId;
	}
	public List<Integer> getAssignGiantIds() {
		return assignGiantIds;
	}
	public List<Integer> getAssignTreasureIds() {
		return assignTreasureIds;
	}
	public Map<Integer,LogCountryData> getLogCountryDatas() {
		return logCountryDatas;
	}
	/**
	 * Replaces the map reference instead of copying entries, so later changes to the passed map
	 * show through getLogCountryDatas, and passing null makes that getter return null.
	 */
	public void setLogCountryDatas(Map<Integer,LogCountryData> logCountryDatas) {
		this.logCountryDatas = logCountryDatas;
	}
	public LogDaimyoData getLogDaimyoData() {
		return logDaimyoData;
	}
	public void setLogDaimyoData(LogDaimyoData logDaimyoData) {
		this.logDaimyoData = logDaimyoData;
	}
	public int getNegotiationDaimyoId() {
		return negotiationDaimyoId;
	}
	public void setNegotiationDaimyoId(int negotiationDaimyoId) {
		this.negotiationDaimyoId = negotiationDaimyoId;
	}
	public NegotiationAction getNegotiationAction() {
		return negotiationAction;
	}
	public void setNegotiationAction(NegotiationAction negotiationAction) {
		this.negotiationAction = negotiationAction;
	}
	public int getNegotiationEditDaimyoId() {
		return negotiationEditDaimyoId;
	}
	public void setNegotiationEditDaimyoId(int negotiationEditDaimyoId) {
		this.negotiationEditDaimyoId = negotiationEditDaimyoId;
	}
	public TacticsAction getTacticsAction() {
		return tacticsAction;
	}
	public void setTacticsAction(TacticsAction tacticsAction) {
		this.tacticsAction = tacticsAction;
	}
	public TacticsResult getTacticsResult() {
		return tacticsResult;
	}
	public void setTacticsResult(TacticsResult tacticsResult) {
		this.tacticsResult = tacticsResult;
	}
	public int getSelectedObjectId() {
		return selectedObjectId;
	}
	public void setSelectedObjectId(int selectedObjectId) {
		this.selectedObjectId = selectedObjectId;
	}
	/**
	 * A fixed list object like the other candidate lists; selectedObjectId is stored independently
	 * and is not checked against it.
	 */
	public List<Integer> getCandidateObjectIds() {
		return candidateObjectIds;
	}
	public List<Integer> getNegotiationDaimyoIds() {
		return negotiationDaimyoIds;
	}
	public List<Integer> getNegotiationStoreIds() {
		return negotiationStoreIds;
	}
	public boolean isNegotiationDaimyoIdChange() {
		return negotiationDaimyoIdChange;
	}
	/**
	 * This flag is not linked to setNegotiationDaimyoId; changing the id leaves the flag as it
	 * was.
	 */
	public void setNegotiationDaimyoIdChange(boolean negotiationDaimyoIdChange) {
		this.negotiationDaimyoIdChange = negotiationDaimyoIdChange;
	}
	public int getSelectedKnightId() {
		return selectedKnightId;
	}
	public void setSelectedKnightId(int selectedKnightId) {
		this.selectedKnightId = selectedKnightId;
	}
	public int getSelectedUnitId() {
		return selectedUnitId;
	}
	public void setSelectedUnitId(int selectedUnitId) {
		this.selectedUnitId = selectedUnitId;
	}
	public int getSelectedSpotId() {
		return selectedSpotId;
	}
	public void setSelectedSpotId(int selectedSpotId) {
		this.selectedSpotId = selectedSpotId;
	}
	public int getSelectedPower() {
		return selectedPower;
	}
	public void setSelectedPower(int selectedPower) {
		this.selectedPower = selectedPower;
	}
	public int getSelectedGun() {
		return selectedGun;
	}
	public void setSelectedGun(int selectedGun) {
		this.selectedGun = selectedGun;
	}
	public int getSelectedHorse() {
		return selectedHorse;
	}
	public void setSelectedHorse(int selectedHorse) {
		this.selectedHorse = selectedHorse;
	}
	public int getCenterSpotId() {
		return centerSpotId;
	}
	public void setCenterSpotId(int centerSpotId) {
		this.centerSpotId = centerSpotId;
	}
	public int getSelectedTechniqueId() {
		return selectedTechniqueId;
	}
	public void setSelectedTechniqueId(int selectedTechniqueId) {
		this.selectedTechniqueId = selectedTechniqueId;
	}
	public int getSelectedTreasureId() {
		return selectedTreasureId;
	}
	public void setSelectedTreasureId(int selectedTreasureId) {
		this.selectedTreasureId = selectedTreasureId;
	}
	public int getAppointKind() {
		return appointKind;
	}
	public void setAppointKind(int appointKind) {
		this.appointKind = appointKind;
	}
	public int getAppointSpotId() {
		return appointSpotId;
	}
	public void setAppointSpotId(int appointSpotId) {
		this.appointSpotId = appointSpotId;
	}
	public int getAppointBuildId() {
		return appointBuildId;
	}
	public void setAppointBuildId(int appointBuildId) {
		this.appointBuildId = appointBuildId;
	}
	/**
	 * The only way to change appointKnightId; its getter is near the assign-list getters.
	 */
	public void setAppointKnightId(int appointKnightId) {
		this.appointKnightId = appointKnightId;
	}
	public int getSelectedTechnologyId() {
		return selectedTechnologyId;
	}
	public void setSelectedTechnologyId(int selectedTechnologyId) {
		this.selectedTechnologyId = selectedTechnologyId;
	}
	public int getConquerDaimyoId() {
		return conquerDaimyoId;
	}
	public void setConquerDaimyoId(int conquerDaimyoId) {
		this.conquerDaimyoId = conquerDaimyoId;
	}
	public boolean isPlunder() {
		return plunder;
	}
	public void setPlunder(boolean plunder) {
		this.plunder = plunder;
	}
	public int getOperationUnitId() {
		return operationUnitId;
	}
	public void setOperationUnitId(int operationUnitId) {
		this.operationUnitId = operationUnitId;
	}
	public DomesticEvent getDomesticEvent() {
		return domesticEvent;
	}
	public void setDomesticEvent(DomesticEvent domesticEvent) {
		this.domesticEvent = domesticEvent;
	}
	public Consumer<Integer> getCallBack() {
		return callBack;
	}
	/**
	 * Overwrites any earlier callback without calling it; passing null clears it.
	 */
	public void setCallBack(Consumer<Integer> callBack) {
		this.callBack = callBack;
	}
	public double getSeVolume() {
		return seVolume;
	}
	/**
	 * No range check: values above 1.0 or negative values are stored unchanged.
	 */
	public void setSeVolume(double seVolume) {
		this.seVolume = seVolume;
	}
	public double getMusicVolume() {
		return musicVolume;
	}
	/**
	 * No range check here either.
	 */
	public void setMusicVolume(double musicVolume) {
		this.musicVolume = musicVolume;
	}
	public int getReturnSubSceneId() {
		return returnSubSceneId;
	}
	/**
	 * Stores the code only; restoring it into subSceneId is up to the caller.
	 */
	public void setReturnSubSceneId(int returnSubSceneId) {
		this.returnSubSceneId = returnSubSceneId;
	}
	public boolean isForceShift() {
		return forceShift;
	}
	public void setForceShift(boolean forceShift) {
		this.forceShift = forceShift;
	}
	public boolean isBorderView() {
		return borderView;
	}
	/**
	 * The field starts true, so the getter returns true until something sets it false.
	 */
	public void setBorderView(boolean borderView) {
		this.borderView = borderView;
	}
	public boolean isBuildView() {
		return buildView;
	}
	/**
	 * The field starts true, so the getter returns true until something sets it false.
	 */
	public void setBuildView(boolean buildView) {
		this.buildView = buildView;
	}
	public boolean isChargeBuild() {
		return chargeBuild;
	}
	/**
	 * Each charge* flag starts false and has its own independent setter; setting one does not
	 * clear the others.
	 */
	public void setChargeBuild(boolean chargeBuild) {
		this.chargeBuild = chargeBuild;
	}
	public boolean isChargeTechnology() {
		return chargeTechnology;
	}
	public void setChargeTechnology(boolean chargeTechnology) {
		this.chargeTechnology = chargeTechnology;
	}
	public boolean isChargeEmployKnight() {
		return chargeEmployKnight;
	}
	public void setChargeEmployKnight(boolean chargeEmployKnight) {
		this.chargeEmployKnight = chargeEmployKnight;
	}
	public boolean isChargeEmployGiant() {
		return chargeEmployGiant;
	}
	public void setChargeEmployGiant(boolean chargeEmployGiant) {
		this.chargeEmployGiant = chargeEmployGiant;
	}
	public boolean isChargeRelease() {
		return chargeRelease;
	}
	public void setChargeRelease(boolean chargeRelease) {
		this.chargeRelease = chargeRelease;
	}
	public boolean isChargeTreasure() {
		return chargeTreasure;
	}
	public void setChargeTreasure(boolean chargeTreasure) {
		// The last of the charge* flags; like the rest, it stays set until a caller clears it.
		this.chargeTreasure = chargeTreasure;
	}


}
