/*
 * Stores one treaty-style option: a kind, an argument, and merit and demerit scores for self and
 * target. getValue folds the four scores into one number for the own side. swap exchanges the self
 * and target scores, so the same record can be scored from the other side and its value changes
 * sign.
 */
package game.sengoku.common;

/**
 * 戦術戦での行動結果.
 *
 */
public class TacticsActionEntryValueRecord {

    /**
     * Kind codes 1 to 18 to compare with getKind; the constructor does not check that kind is one
     * of them.
     */
    public static final int KNID_TECHNOLOGY = 1;

    public static final int KNID_CULTURE = 2;

    public static final int KNID_MONEY = 3;

    public static final int KNID_GUN = 4;

    public static final int KNID_GUNPOWDER = 5;

    public static final int KNID_HORSE = 6;

    public static final int KNID_SALTPETER = 7;

    public static final int KNID_IRON = 8;

    public static final int KNID_ALLIANCE = 9;

    public static final int KNID_NONAGGRESSION = 10;

    public static final int KNID_ENEMY = 11;

    public static final int KNID_BREAK = 12;

    public static final int KNID_RENTAL = 13;

    public static final int KNID_RENTALRETURN = 14;
    /** 討伐. */
    public static final int KNID_TOUBATSU = 15;
    /** 討伐撤廃. */
    public static final int KNID_TOUBATSU_REMOVE = 16;
    /** やくわり. */
    public static final int KNID_ROLE = 17;
    /** 緊張緩和. */
    public static final int KNID_DETENTE = 18;

    /**
     * 空のコンストラクタ.
     */
    public TacticsActionEntryValueRecord() {
        // All fields stay 0, so getKind matches no constant and getValue is 0.
        ;
    }

    /**
     * コンストラクタ.
     * @param kind 条約種別
     * @param arg 引数等
     * @param selfMerit メリット
     * @param selfDemerit デメリット
     * @param targetMerit 相手のメリット
     * @param targetDemerit 相手のデメリット
     */
    public TacticsActionEntryValueRecord(int kind, int arg, int selfMerit
            , int selfDemerit, int targetMerit, int targetDemerit) {
        this.kind = kind;
        this.arg = arg;
        this.selfMerit = selfMerit;
        this.selfDemerit = selfDemerit;
        this.targetMerit = targetMerit;
        this.targetDemerit = targetDemerit;
    }

    /** 条約種別. */
    private int kind;

    /**
     * 条約種別を返す.
     * @return 条約種別
     */
    public int getKind() {
        return kind;
    }

    /**
     * 自分側の評価値を返す. (自分のメリットー自分のデメリット)ー(相手のメリットー相手のデメリット)
     * @return 評価値
     */
    public int getValue() {
        // Example: self merit 10, self demerit 3, target merit 4, target demerit 1 give 7 - 3 = 4.
        return selfMerit - selfDemerit - ( targetMerit - targetDemerit);
    }

    /**
     * 引数を返す.
     * @return 引数
     */
    public int getArg() {
        return arg;
    }

    /** 引数等. */
    private int arg;

    /**
     * 自分のメリットを返す.
     * @return 自分のメリット
     */
    public int getSelfMerit() {
        return selfMerit;
    }

    /** 自分のメリット. */
    private int selfMerit;

    /**
     * 自分のデメリットを返す.
     * @return 自分のデメリット
     */
    public int getSelfDemerit() {
        return selfDemerit;
    }

    /** 自分のデメリット. */
    private int selfDemerit;

    /**
     * 相手のメリットを返す.
     * @return 相手のメリット
     */
    public int getTargetMerit() {
        return targetMerit;
    }

    /** 相手のメリット. */
    private int targetMerit;

    /**
     * 相手のデメリット.
     * @return 相手のデメリット
     */
    public int getTargetDemerit() {
        return targetDemerit;
    }

    /** 相手のデメリット. */
    private int targetDemerit;

    /**
     * メリットとデメリット反転.
     */
    public void swap() {

        // kind and arg are unchanged. After a swap the example above gives 3 - 7 = -4, and a
        // second swap restores the original.
        int t = selfMerit;
        selfMerit = targetMerit;
        targetMerit = t;

        t = selfDemerit;
        selfDemerit = targetDemerit;
        targetDemerit = t;
    }
}
