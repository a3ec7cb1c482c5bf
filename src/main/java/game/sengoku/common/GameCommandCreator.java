/*
 * Packs each in-game order into a CommandV that carries a numeric kind code and the acting
 * masterId, with its parameters as a flat list of integers. Every factory follows the same steps:
 * construct the command with its kind code, take the list from getArgs, append the values in a
 * fixed order, store the list back with setArgs, and return the command. Because the list holds
 * only integers, a value's position is its only label, so reordering any add call changes what the
 * command means. commandBuy alone uses a variable-length layout, with counts written ahead of the
 * lists they describe.
 */
package game.sengoku.common;

import game.sengoku.data.CommandV;
import game.sengoku.data.Present;

import java.util.List;

/**
 * ゲーム内コマンドを作成するクラス<br>
 * staticなメソッドしか含まない
 *
 */
public class GameCommandCreator {

    /**
     * Prevent instantiation.
     */
    private GameCommandCreator() {
        // The private constructor keeps the class from being instantiated, since it holds only
        // static factories.
        super();
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandBuildPlan(final int masterId, final int domainMasterId, final int builderMasterId, final int buildType,
            final int commandGoldCost) {
        // Kind code 2 marks a build plan; its arguments follow at positions 0 to 3: domain,
        // builder, build type and gold cost.
        final CommandV command = new CommandV(2, masterId);
        final List<Integer> args = command.getArgs();

        args.add(domainMasterId);
        args.add(builderMasterId);
        args.add(buildType);
        args.add(commandGoldCost);

        // Writing the list back makes sure the command holds the filled list even if getArgs did
        // not hand out the command's own list.
        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandBuildCancel(final int masterId, final int domainMasterId) {
        // Kind code 1 cancels a build and needs only the domain, so its argument list has a single
        // entry.
        final CommandV command = new CommandV(1, masterId);
        final List<Integer> args = command.getArgs();

        args.add(domainMasterId);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandAssignKnight(final int masterId, final int knightMasterId, final int domainMasterId, final int commandGoldCost) {
        // The three assign factories for codes 3, 4 and 5 share one layout: the assigned id first,
        // then the domain, then the gold cost.
        final CommandV command = new CommandV(3, masterId);
        final List<Integer> args = command.getArgs();

        args.add(knightMasterId);
        args.add(domainMasterId);
        args.add(commandGoldCost);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandAssignGiant(final int masterId, final int giantMasterId, final int domainMasterId, final int commandGoldCost) {
        final CommandV command = new CommandV(4, masterId);
        final List<Integer> args = command.getArgs();

        args.add(giantMasterId);
        args.add(domainMasterId);
        args.add(commandGoldCost);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandAssignTreasure(final int masterId, final int treasureMasterId, final int domainMasterId, final int commandGoldCost) {
        final CommandV command = new CommandV(5, masterId);
        final List<Integer> args = command.getArgs();

        args.add(treasureMasterId);
        args.add(domainMasterId);
        args.add(commandGoldCost);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandEmployKnight(final int masterId, final int knightMasterId, final int commandGoldCost) {
        // The employ factories for codes 6 and 7 carry no domain, just the hired id followed by
        // the gold cost.
        final CommandV command = new CommandV(6, masterId);
        final List<Integer> args = command.getArgs();

        args.add(knightMasterId);
        args.add(commandGoldCost);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandEmployGiant(final int masterId, final int giantMasterId, final int commandGoldCost) {
        final CommandV command = new CommandV(7, masterId);
        final List<Integer> args = command.getArgs();

        args.add(giantMasterId);
        args.add(commandGoldCost);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandReleaseKnight(final int masterId, final int knightMasterId) {
        final CommandV command = new CommandV(8, masterId);
        final List<Integer> args = command.getArgs();

        args.add(knightMasterId);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandReleaseGiant(final int masterId, final int giantMasterId) {
        final CommandV command = new CommandV(9, masterId);
        final List<Integer> args = command.getArgs();

        args.add(giantMasterId);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandAbsorp(final int masterId, final int creatureMasterId) {
        // Kind code 10 takes one creature id, which can belong to either a knight or a giant.
        final CommandV command = new CommandV(10, masterId);
        final List<Integer> args = command.getArgs();

        args.add(creatureMasterId);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandAppoint(final int masterId, final int knightMasterId, final int domainMasterId, final int commandCost, final int soldierCost) {
        // Kind code 12 carries two cost values, with the command cost at position 2 and the
        // soldier cost at position 3.
        final CommandV command = new CommandV(12, masterId);
        final List<Integer> args = command.getArgs();

        args.add(knightMasterId);
        args.add(domainMasterId);
        args.add(commandCost);
        args.add(soldierCost);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandDisappoint(final int masterId, final int domainMasterId) {
        final CommandV command = new CommandV(13, masterId);
        final List<Integer> args = command.getArgs();

        args.add(domainMasterId);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandRetire(final int masterId, final int domainMasterId) {
        // Retire uses kind code 11 even though it sits between the factories for codes 13 and 16,
        // so the code comes from this call and not from the order of the methods.
        final CommandV command = new CommandV(11, masterId);
        final List<Integer> args = command.getArgs();

        args.add(domainMasterId);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandTreasure(final int masterId, final int domainMasterId, final int commandGoldCost) {
        final CommandV command = new CommandV(16, masterId);
        final List<Integer> args = command.getArgs();

        args.add(domainMasterId);
        args.add(commandGoldCost);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandTechnology(final int masterId, final int domainMasterId, final int commandGoldCost) {
        final CommandV command = new CommandV(17, masterId);
        final List<Integer> args = command.getArgs();

        args.add(domainMasterId);
        args.add(commandGoldCost);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandPropagate(final int masterId, final int domainMasterId, final int topDomainMasterId, final int domainCastleMasterId,
            final int commandGoldCost, final int knightMasterId) {
        // The knight id goes last here, after the gold cost, unlike the assign factories where the
        // id comes first.
        final CommandV command = new CommandV(18, masterId);
        final List<Integer> args = command.getArgs();

        args.add(domainMasterId);
        args.add(topDomainMasterId);
        args.add(domainCastleMasterId);
        args.add(commandGoldCost);
        args.add(knightMasterId);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandAgitate(final int masterId, final int domainMasterId) {
        final CommandV command = new CommandV(19, masterId);
        final List<Integer> args = command.getArgs();

        args.add(domainMasterId);

        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * - 交易品取引のコマンド生成用。
     * @param masterId マスタID
     * @param knightMasterId 武将ID
     * @param domainId 城ID
     * @param commandCost 実行コスト
     * @param exchangeKinds1 指示1：交易品種別
     * @param exchangeQty1 指示1：交易品数量
     * @param exchangeKinds2 指示2：交易品種別
     * @param exchangeSrcs 指示3：送り元武将のマスタID配列
     * @param friendshipArr 指示3：親密度+技術のペア配列(zip)
     * @param exchangePresentKinds 指示4：購入品種別配列
     * @return コマンド
     */
    public static CommandV commandBuy(final int masterId, final int knightMasterId, final int domainId, final int commandCost, final int exchangeKinds1,
            final int exchangeQty1, final int exchangeKinds2, final List<Integer> exchangeSrcs, final List<Present> friendshipArr,
            final List<Integer> exchangePresentKinds) {
        // Kind code 14 begins with six fixed values: knight, domain, cost, the first kind, its
        // quantity and the second kind.
        final CommandV command = new CommandV(14, masterId);
        final List<Integer> args = command.getArgs();

        args.add(knightMasterId);
        args.add(domainId);
        args.add(commandCost);
        args.add(exchangeKinds1);
        args.add(exchangeQty1);
        args.add(exchangeKinds2);
        // Three counts follow the fixed values so a reader can split the tail into three parts.
        // For example, 2 sources, 3 presents and 1 purchase kind give counts 2, 6 and 1, then 2 +
        // 6 + 1 = 9 values, for 18 arguments in all. An empty list adds a count of 0 and no
        // values, while a null list throws at size().
        args.add(exchangeSrcs.size());
        // Presentは親密度と技術IDの2要素で送る
        args.add(friendshipArr.size() * 2);
        args.add(exchangePresentKinds.size());
        // The three lists are appended in the same order as their counts: sources first, then
        // presents, then purchase kinds.
        args.addAll(exchangeSrcs);
        for (final Present present : friendshipArr) {
            // Within each pair, friendship always comes before the technology id, so a reader can
            // take values two at a time.
            args.add(present.getFriendship());
            args.add(present.getTechnologyId());
        }
        args.addAll(exchangePresentKinds);
        command.setArgs(args);
        return command;
    }

    /**
     * コマンドを生成
     * @return コマンド
     */
    public static CommandV commandSoubuji(final int masterId, final int domainMasterId) {
        // Kind code 15 is the last factory and, like cancel, takes only the domain id.
        final CommandV command = new CommandV(15, masterId);
        final List<Integer> args = command.getArgs();

        args.add(domainMasterId);

        command.setArgs(args);
        return command;
    }
}
