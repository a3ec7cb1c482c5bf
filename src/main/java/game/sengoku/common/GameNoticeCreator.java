/*
 * Builds the Notice objects the game shows when events happen, such as construction, vassal
 * growth, disasters, diplomacy, battles and income. Each static method fills Japanese message text
 * with names and numbers taken from the data views it is given, then wraps it in a Notice along
 * with fixed integer codes. Some notices also carry a spot id, taken from a unit, a spot or a
 * country's capital, so that the message is tied to a place. The class keeps no state, so the
 * methods can be called in any order. declarationOfWar and declarationOfEnemy also read GameDataV
 * to choose a spoken line, and they can return null, so their callers must check the result.
 */
package game.sengoku.common;

import game.sengoku.data.Build;
import game.sengoku.data.CountryV;
import game.sengoku.data.CultureV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.GiantV;
import game.sengoku.data.Justice;
import game.sengoku.data.KnightV;
import game.sengoku.data.Rank;
import game.sengoku.data.RoleV;
import game.sengoku.data.SpotV;
import game.sengoku.data.StoreV;
import game.sengoku.data.Technique;
import game.sengoku.data.TechnologyV;
import game.sengoku.data.TreasureV;
import game.sengoku.data.UnitV;
import game.sengoku.data.UnmodifiableReration;
import game.sengoku.game.Notice;

import java.util.List;

public class GameNoticeCreator {

    /**
     * The constructor is private and empty, so the class cannot be instantiated and is used only
     * through its static factory methods.
     */
    private GameNoticeCreator() {};

    /**
     * Reports that the named technique could not be run because there is not enough gunpowder.
     */
    public static Notice disableShot(Technique technique) {
        String content = "火薬が足りないため、" + technique.getName()
                + "を実行できません。";
        return new Notice(2, 12, new String[] { content });
    }

    /**
     * Reports that construction of the given building in the given country has stopped for lack of
     * funds.
     */
    public static Notice stopBuild(CountryV country, Build build) {
        String content =
                country.getName() + "国にて資金不足により"
                        + build.getName() + "の建設が中断しています。";
        return new Notice(3, 12, new String[] { content });
    }

    public static Notice brokenBuild(CountryV country, Build build) {
        String content =
                country.getName() + "国の" + build.getName()
                        + "が破壊されました。";
        return new Notice(2, 12, new String[] { content });
    }

    public static Notice brokenShrine(CountryV country) {
        String content =
                country.getName() + "国のキリシタンたちが"
                        + "国内の神社仏閣を破壊しています。";
        return new Notice(2, 12, new String[] { content });
    }

    /**
     * This is the only notice here that passes 32 as its second code; the new era name is inserted
     * exactly as the caller gives it.
     */
    public static Notice newGengo(String gengo) {
        String content =
                "改元の勅が発せられました。"
                        + "元号が" + gengo + "に変わります。";
        return new Notice(3, 32,
                new String[] { content });
    }

    /**
     * Uses the two-argument Notice constructor, so no second integer code is passed, unlike the
     * halted and destroyed building notices above.
     */
    public static Notice completeBuild(CountryV country, Build build) {
        String content = country.getName() + "国で" + build.getName()
                + "の建設が完了しました。";
        return new Notice(3, new String[] { content });
    }

    /**
     * Unpaid salary can lead to two outcomes: this notice says the vassal has left the house,
     * while fairPost says his duties are stalled. The caller decides which one applies.
     */
    public static Notice stopKnight(KnightV knight) {
        String content =
                "給料が支払われなかったため、" + knight.getFullName()
                        + "は当家を去りました。";
        return new Notice(3, 12,
                new String[] { content });
    }

    public static Notice fairPost(KnightV knight) {
        String content =
                "給料が支払われなかったため、" + knight.getFullName()
                        + "の業務が滞っているようです。";
        return new Notice(3, 12,
                new String[] { content });
    }

    /**
     * Uses the same wording as stopKnight, but takes a GiantV and reads its full name.
     */
    public static Notice stopGiant(GiantV giant) {
        String content =
                "給料が支払われなかったため、" + giant.getFullName()
                        + "は当家を去りました。";
        return new Notice(3, 12,
                new String[] { content });
    }

    /**
     * Reports that gun output is falling because iron is short; stopGunpowder does the same for
     * saltpeter and gunpowder.
     */
    public static Notice stopGun() {
        String content =
                "鉄不足のため、鉄砲の産出が低下しています。";
        return new Notice(1, new String[] { content });
    }

    public static Notice stopGunpowder() {
        String content =
                "硝石不足のため、火薬の産出が低下しています。";
        return new Notice(1, new String[] { content });
    }

    /**
     * The number shown is the vassal's base ability plus his bonus. For example, a base domestic
     * value of 60 with a domestic bonus of 5 appears as 65. growUpTactics and growUpCulture add
     * their values in the same way.
     */
    public static Notice growUpDomestic(KnightV fighter) {
        String content =
                fighter.getFullName() + "の内政能力が"
                        + (fighter.getKnight().getDomestic()
                                + fighter.getDomesticPlus())
                        + "になりました。";
        return new Notice(2, 11,
                new String[] { content });
    }

    public static Notice growUpTactics(KnightV fighter) {
        String content =
                fighter.getFullName() + "の戦術能力が"
                + (fighter.getKnight().getTactics()
                        + fighter.getTacticsPlus())
                + "になりました。";
        return new Notice(2, 11,
                new String[] { content });
    }

    public static Notice growUpCulture(KnightV fighter) {
        String content =
                fighter.getFullName() + "の教養が"
                        + (fighter.getKnight().getCulture()
                                + fighter.getCulturePlus())
                        + "になりました。";
        return new Notice(2, 11,
                new String[] { content });
    }

    public static Notice canResearchTechnology(TechnologyV technology) {
        String content =
                technology.getName()
                        + "の技術研究が可能になりました。";
        return new Notice(3, new String[] { content });
    }

    /**
     * There are three overloads. This one reports a technology learned without naming a source.
     * The other two credit a merchant store or a GiantV.
     */
    public static Notice getTechnology(TechnologyV technology) {
        String content =
                technology.getName()
                        + "の技術を習得しました。";
        return new Notice(3, 11,
                new String[] { content });
    }

    public static Notice getTechnology(
            StoreV store, TechnologyV technology) {
        String content =
                store.getName() + "商人から"
                        + technology.getName()
                        + "の技術を受け取りました。";
        return new Notice(3, 11,
                new String[] { content });
    }

    public static Notice getTechnology(
            GiantV giant, TechnologyV technology) {
        String content =
                giant.getFullName() + "により"
                        + technology.getName()
                        + "の技術が誕生しました。";
        return new Notice(3, 11,
                new String[] { content });
    }

    /**
     * Reports a culture created by a GiantV. getTreasure below does the same for an heirloom
     * treasure.
     */
    public static Notice getCulture(GiantV giant, CultureV culture) {
        String content =
                giant.getFullName() + "により"
                        + culture.getName()
                        + "の文化が誕生しました。";
        return new Notice(3, 11,
                new String[] { content });
    }

    public static Notice getTreasure(
            GiantV giant, TreasureV treasure) {
        String content =
                giant.getFullName() + "により"
                        + treasure.getName()
                        + "の家宝が誕生しました。";
        return new Notice(3, 11,
                new String[]{ content});
    }

    /**
     * The level is printed exactly as passed in; this method does not check it against the
     * country.
     */
    public static Notice updateLevel(CountryV country, int level) {
        String content =
                country.getName() + "国で兵士レベルが" + level
                + "に上がりました。";
        return new Notice(1, new String[] { content });
    }

    /**
     * The offset chooses both the event name and its category code through offset % 3, so the
     * offset must not be negative. For example, an offset of 4 gives index 1, which is a storm
     * with category 23. The damage amount goes on a second line of text.
     */
    public static Notice disaster(CountryV country, int offset,
            int damage) {
        // The two arrays are parallel. An entry in suffix and the entry at the same index in
        // categories must stay in matching order.
        String[] suffix = new String[]{"地震", "嵐", "疫病"};
        int[] categories = new int[]{24, 23, 25};
        String content = country.getName() + "国で"
                + suffix[offset % 3] + "が発生しました。";
        String content2 = "金銭" + damage + "の被害が発生しています。";
        // The notice is tied to the country's capital spot, so getCapitalSpot must return a spot
        // for the country.
        return new Notice(3, country.getCapitalSpot().getId(),
                categories[offset % 3], new String[] { content, content2 });
    }

    /**
     * Reports an Ikko sect uprising as two lines, the event and the money lost. It is tied to the
     * capital spot like disaster, but always uses category 12.
     */
    public static Notice ikkou(CountryV country, int damage) {
        String content =
                country.getName() + "国で一向宗が一揆を起こしています。";
        String content2 = "金銭" + damage + "の被害が発生しています。";
        return new Notice(3,
                country.getCapitalSpot().getId(),
                12, new String[] { content, content2 });
    }

    /**
     * The name argument is the cause, placed before "のため" (because of); the country is where the
     * devastation happens.
     */
    public static Notice ruin(CountryV country, String name) {
        String content =
                name + "のため、" + country.getName()
                        + "国で荒廃が発生しています。";
        return new Notice(3, 12,
                new String[] { content });
    }

    /**
     * The opponent comes first in the text as the country with good rule. The country argument is
     * the house's own country that is losing farmers.
     */
    public static Notice flowPopulation(CountryV country,
            CountryV opponent) {
        String content =
                opponent.getName() + "国の善政に憧れて、当家の"
                        + country.getName() + "国から農民が流出しています。";
        return new Notice(3, 12,
                new String[] { content });
    }

    /**
     * Reports that the vassal has died.
     */
    public static Notice disappearKnight(KnightV disappearing) {
        String content = disappearing.getFullName() + "が死亡しました。";
        return new Notice(3, 13,
                new String[] { content });
    }

    public static Notice absorpKnight(KnightV fighter) {
        String content = fighter.getFullName() + "を取込ました。";
        return new Notice(2, new String[] { content });
    }

    public static Notice releaseKnight(KnightV fighter) {
        String content = fighter.getFullName() + "を解雇しました。";
        return new Notice(2, new String[] { content });
    }

    /**
     * The first vassal retires and hands the family headship to the successor; the two arguments
     * must be passed in that order.
     */
    public static Notice retire(
            KnightV disappearing, KnightV successor) {
        String content = disappearing.getFullName() + "は引退して、"
                + successor.getFullName() + "に家督を譲りました。";
        return new Notice(3, 14,
                new String[] { content });
    }

    public static Notice assignKnight(
            CountryV country, KnightV assigning) {
        String content =
                country.getName() + "国で" + assigning.getFullName() + "を雇用しました。";
        return new Notice(2, new String[] { content });
    }

    public static Notice newFaceKnight(KnightV increasing) {
        String content = increasing.getFullName() + "が配下に加わりました。";
        return new Notice(2, new String[] { content });
    }

    public static Notice assignGiant(
            CountryV country, GiantV assigning) {
        String content =
                country.getName() + "国で"
                        + assigning.getFullName() + "を雇用しました。";
        return new Notice(2, new String[] { content });
    }

    /**
     * The message gives low culture as the reason the GiantV refused to serve.
     */
    public static Notice assignGiantNg(DaimyoV daimyo, GiantV assigning) {
        String content =
                "当家の文化度が低いため、 " + assigning.getFullName()
                        + "は仕官を拒否しました。";
        return new Notice(2, new String[] { content });
    }

    /**
     * Each diplomatic event has two forms. The two-daimyo form describes third parties and passes
     * 1 as its first code. The matching "To" form describes the player's own house (当家) and passes
     * 2.
     */
    public static Notice alliance(DaimyoV daimyo1, DaimyoV daimyo2) {
        String content =
                daimyo1.getName() + "と" + daimyo2.getName()
                        + "が同盟を結びました。";
        return new Notice(1, new String[] { content });
    }

    public static Notice allianceTo(DaimyoV daimyo) {
        String content =
                "当家は" + daimyo.getName() + "と同盟を結びました。";
        return new Notice(2, new String[] { content });
    }

    public static Notice war(DaimyoV daimyo1, DaimyoV daimyo2) {
        String content =
                daimyo1.getName() + "と" + daimyo2.getName()
                        + "が交戦状態になりました。";
        return new Notice(1, new String[] { content });
    }

    public static Notice warTo(DaimyoV daimyo) {
        String content = "当家は" + daimyo.getName() + "と交戦状態になりました。";
        return new Notice(2, new String[] { content });
    }

    public static Notice detente(DaimyoV daimyo1, DaimyoV daimyo2) {
        String content =
                daimyo1.getName() + "と" + daimyo2.getName() + "が和解しました。";
        return new Notice(1, new String[] { content });
    }

    public static Notice detenteTo(DaimyoV daimyo) {
        String content =
                "当家は" + daimyo.getName() + "と和解しました。";
        return new Notice(2, new String[] { content });
    }

    public static Notice enemy(DaimyoV daimyo1, DaimyoV daimyo2) {
        String content =
                daimyo1.getName() + "と" + daimyo2.getName() + "が敵対状態になりました。";
        return new Notice(1, new String[] { content });
    }

    public static Notice enemyTo(DaimyoV daimyo) {
        String content =
                "当家は" + daimyo.getName() + "と敵対状態になりました。";
        return new Notice(2, new String[] { content });
    }

    public static Notice nonAggression(DaimyoV daimyo1, DaimyoV daimyo2) {
        String content =
                daimyo1.getName() + "と" + daimyo2.getName()
                        + "が停戦を結びました。";
        return new Notice(1, new String[] { content });
    }

    public static Notice nonAggressionTo(DaimyoV daimyo) {
        String content =
                "当家は" + daimyo.getName() + "と停戦を結びました。";
        return new Notice(2, new String[] { content });
    }

    /**
     * The argument order is the reverse of the reading order: the second argument, surrendered, is
     * the one that became subordinate to the first.
     */
    public static Notice surrender(DaimyoV surrender, DaimyoV surrendered) {
        String content =
                surrendered.getName() + "は" + surrender.getName()
                        + "に従属しました。";
        return new Notice(1, new String[] { content });
    }

    public static Notice breakWith(DaimyoV daimyo1, DaimyoV daimyo2) {
        String content =
                daimyo1.getName() + "は" + daimyo2.getName()
                        + "との同盟を破棄しました。";
        return new Notice(1, new String[] { content });
    }

    /**
     * breakWith1 is the house breaking an alliance with the other daimyo. breakWith2 is the other
     * daimyo breaking an alliance with the house.
     */
    public static Notice breakWith1(DaimyoV daimyo2) {
        String content =
                "当家は" + daimyo2.getName()
                        + "との同盟を破棄しました。";
        return new Notice(2, new String[] { content });
    }

    public static Notice breakWith2(DaimyoV daimyo1) {
        String content =
                daimyo1.getName() + "は"
                        + "当家との同盟を破棄しました。";
        return new Notice(2, new String[] { content });
    }

    /**
     * Reports that a punitive decree was issued against the daimyo; toubatsuRemove reports that it
     * was lifted.
     */
    public static Notice toubatsu(DaimyoV daimyo) {
        String content =
                daimyo.getName() + "に討伐令が発令されました。";
        return new Notice(3, 12,
                new String[] { content });
    }

    public static Notice toubatsuRemove(DaimyoV daimyo) {
        String content =
                daimyo.getName() + "の討伐令が解除されました。";
        return new Notice(3, new String[] { content });
    }

    /**
     * The caller supplies the spot id where the border dispute takes place, instead of it being
     * derived from a country.
     */
    public static Notice borderConflict(int spotId, DaimyoV daimyo2) {
        String content = daimyo2.getName() + "との国境で"
                + "農民が紛争を起こしているようです。";
        return new Notice(3, spotId, 12, new String[] { content });
    }

    /**
     * Reports that the house gained a just cause to invade the named daimyo.
     */
    public static Notice borderConflictJustice(DaimyoV aggresor) {
        String content = aggresor.getName() + "へ侵攻する大義名分を手に入れました。";
        return new Notice(3, new String[] { content });
    }

    /**
     * Maps the attitude toward Christianity to a word: -1 means suppress, 0 means normal and 1
     * means encourage.
     */
    public static Notice christTreat(int christTreat) {
        String type = "";
        switch (christTreat) {
            case -1:
                type = "弾圧";
                break;
            case 0:
                type = "通常";
                break;
            case 1:
                type = "奨励";
                break;
            // Any other value leaves the attitude word out of the message, and no error is raised.
            default:
                break;
        }

        String content = "当家の基督教に対する態度が"
                + type + "になりました。";
        return new Notice(3, new String[] { content });
    }

    /**
     * The rank's name and its role name are joined with a single space in the promotion text.
     */
    public static Notice rankUp(Rank rank) {
        String content = "当家の文化度が高くなったため、"
            + rank.getName() + " " +rank.getRoleName() + "に昇進しました。";
        return new Notice(3, 11,
                new String[]{content });
    }

    public static Notice role(DaimyoV daimyo, RoleV role) {
        String content =
                daimyo.getName() + "は、"
                        + role.getName() + "に任命されました。";
        return new Notice(3, new String[]{ content });
    }

    public static Notice negotiationAgreement() {
        String content = "交渉が成立しました。";
        return new Notice(2, 11,
                new String[] { content });
    }

    public static Notice negotiationBreak() {
        String content = "交渉は決裂しました。";
        return new Notice(2, 12,
                new String[] { content });
    }

    public static Notice lostMoney() {
        String content = "資金不足のため一部のコマンドが実行出来ませんでした。";
        return new Notice(2, new String[] { content });
    }

    public static Notice negotiationRefused(DaimyoV daimyo) {
        String content = daimyo.getName() + "は交渉に応じませんでした。";
        return new Notice(2, 12,
                new String[] { content });
    }

    public static Notice updateSalary() {
        String content = "武将、文化人の給料が改定されました。";
        return new Notice(1, new String[] { content });
    }

    /**
     * Tied to the captured country's capital spot. Only the new owner's name appears in the text.
     */
    public static Notice countryOwnerChange(
            DaimyoV now, DaimyoV previous, CountryV country) {
        String content = now.getName() + "が" + country.getName() + "国を手に入れました。";
        return new Notice(3, country.getCapitalSpot().getId(),
                10, new String[] { content });
    }

    public static Notice daimyoFall(
            DaimyoV winner, DaimyoV loser) {
        String content = loser.getName() + "が" + winner.getName() + "に滅ぼされました。";
        return new Notice(3, 17,
                new String[] { content });
    }

    /**
     * The shogunate is named after the loser's family name, read through the loser's knight and
     * that knight's base data.
     */
    public static Notice bakubuClose(
            DaimyoV winner, DaimyoV loser) {
        String content = loser.getKnight().getKnight().getFamily() + "幕府は滅亡しました。";
        return new Notice(3, 17,
                new String[] { content });
    }

    /**
     * Unlike lose, this version states that low morale caused the unit to collapse. Both are tied
     * to the unit's spot.
     */
    public static Notice collapseArmy(UnitV unit) {
        String content = "士気が低下したため" + unit.getName() + "隊は崩壊しました。";
        return new Notice(2, unit.getSpotId(), 12,
                new String[] { content });
    }

    public static Notice releaseUnitOn(DaimyoV daimyo) {
        String content = daimyo.getName() + "の領内にいる当家のユニットをすべて解散しました。";
        return new Notice(2, new String[] { content });
    }

    /**
     * Reports money lost to a unit's plundering, tied to the unit's spot. plunderGet reports the
     * gain instead and uses code 11 in place of 12.
     */
    public static Notice plunder(UnitV unit, int plunder) {
        String content = unit.getName() + "隊の略奪により、"
                + "金銭" + plunder + "の被害が発生しました。";
        return new Notice(3, unit.getSpotId(),
                12, new String[] { content });
    }

    public static Notice plunderGet(UnitV unit, int plunder) {
        String content = unit.getName() + "隊の略奪により、"
                + "金銭" + plunder + "を獲得しました。";
        return new Notice(3, unit.getSpotId(),
                11, new String[] { content });
    }

    public static Notice lose(UnitV unit) {
        String content = unit.getName() + "隊は崩壊しました。";
        return new Notice(2, unit.getSpotId(), 12,
                new String[] { content });
    }

    /**
     * Produces three lines: the pirates were defeated, the money gained and the fame gained.
     */
    public static Notice breakPirate(int money, int fame) {
        String content1 = "海賊を討伐しました。";
        String content2 = "金銭" + money + "を手に入れました。";
        String content3 = "名声が" + fame + "上がりました。";
        return new Notice(2, 11,
                new String[] { content1, content2, content3 });
    }

    public static Notice breakIkkou() {
        String content = "一向一揆を鎮圧しました。";
        return new Notice(2, new String[] { content });
    }

    /**
     * Reports an old battlefield building appearing at a spot in the country; the notice is tied
     * to that spot's id.
     */
    public static Notice appearField(
            CountryV country, SpotV spot, Build build) {
        String content =
                country.getName() + "国の"
                        + spot.getName() + "に古戦場" + build.getName() + "が出現しました。";
        return new Notice(3, spot.getId(),
                10, new String[] { content });
    }
    /**
     * The new name comes from the caller, and the full name shown is the one the vassal has before
     * the rename.
     */
    public static Notice baptism(KnightV fighter, String newName) {
        String content =
                fighter.getFullName() + "は洗礼を受けて" +  newName + "に改名しました。";
        return new Notice(3, new String[] { content });
    }

    /**
     * Tied to the spot where the pirates appear, while appearIkkou uses the country's capital
     * spot.
     */
    public static Notice appearPirate(SpotV spot) {
        String content =
                spot.getName() + "に海賊が出現しました。";
        return new Notice(3, spot.getId(),
                12, new String[] { content });
    }

    public static Notice appearIkkou(CountryV country) {
        String content =
                country.getName() + "国で一向一揆が発生しました。";
        return new Notice(3, country.getCapitalSpot().getId(),
                12, new String[] { content });
    }

    /**
     * Reports the yearly tax income from the people; incomeMission reports donations from
     * believers.
     */
    public static Notice incomeYear(int yearMoney) {
        String content =
                "領民から年貢として金銭" + yearMoney + "が収められました。";
        return new Notice(2, new String[] { content });
    }

    public static Notice incomeMission(int missionMoney) {
        String content =
                "全国の信者からお布施として金銭" + missionMoney + "が収められました。";
        return new Notice(2, new String[] { content });
    }

    public static Notice escapeKnight(KnightV fighter) {
        String content = fighter.getFullName() + "は逃走しました。";
        return new Notice(2, new String[] { content });
    }

    /**
     * Reports that the daimyo issued a peace edict.
     */
    public static Notice soubuji(DaimyoV daimyo) {
        String content = daimyo.getName() + "によって惣無事令が発せられました。";
        return new Notice(3, 10, new String[] { content });
    }

    /**
     * Chooses what the attacker says when declaring war, in this order: a recorded just cause, a
     * grudge, or a taunt when the attacker is much stronger. It returns null when none of these
     * apply.
     */
    public static Notice declarationOfWar(
            GameDataV gameData, DaimyoV attacker, DaimyoV target, CountryV attackCountry) {
        String content = "";
        // Only the first just cause between the attacker and the target is used; the rest of the
        // list is ignored.
        List<Justice> justiceList = gameData.getJusticeList(attacker.getId(), target.getId());
        if (!justiceList.isEmpty()) {
            content = JusticeUtil.getJusticeDeclaration(
                     gameData, justiceList.get(0), attacker, target);
        } else {
            UnmodifiableReration relation = gameData.getRelation(attacker.getId(),
                    target.getId());
            // Any hate value above zero between the pair leads to the grudge line, before army
            // strength is compared.
            if (relation.getHate() > 0) {
                content = target.getName()
                        + "に対する積年の恨み、今こそ晴らす。";
                return new Notice(2,  0, 12,
                        attacker.getKnight(), content);
            } else if (target.getArmyPower() * 3 <= attacker.getArmyPower()) {
                content = target.getName() + "など取るに足らん存在よ。"
                    + "鎧袖一触蹴散らしてくれよう。";
                return new Notice(2,  0, 12,
                    attacker.getKnight(), content);
            } else {
                // No just cause, no grudge and no clear advantage means there is nothing to
                // declare, so the method returns null instead of a Notice.
                return null;
            }
        }

        // Only the just-cause branch reaches this line. It uses the speaker form of Notice, with
        // the attacker's knight saying the content.
        return new Notice(2,  0, 12,
                attacker.getKnight(), content);
    }

    /**
     * Looks through the attacker's allies in list order and returns a spoken notice for the first
     * ally found to be an enemy of the target.
     */
    public static Notice declarationOfEnemy(
            GameDataV game, DaimyoV attacker, DaimyoV target) {
        List<DaimyoV> allianceList = attacker.getAlliances();
        for (DaimyoV alliance : allianceList) {
            if (game.isEnemy(alliance.getId(), target.getId())) {
                String content = "同盟国" + alliance.getName() + "の敵は、当家の敵も同然。";
                return new Notice(2,  0, 12,
                        attacker.getKnight(), content);
            }
        }
        // Returns null when the attacker has no allies, or when none of its allies is an enemy of
        // the target.
        return null;
    }
}
