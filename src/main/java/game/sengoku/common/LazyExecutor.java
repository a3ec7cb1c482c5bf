/*
 * With counter 2, execute returns false, false, then runs exec and returns true on that and every
 * later call.
 */
package game.sengoku.common;

/**
 * counter回呼ばれた後にexecを実行する
 *
 */
public class LazyExecutor {
	Runnable exec;
	int counter = 0;

	public LazyExecutor(final Runnable exec, final int counter) {
		super();
		this.exec = exec;
		this.counter = counter;
	}

	/**
	 * counterが0以下ならexecを実行、それ以外はcounterを減らす
	 * @return true:実行した
	 */
	public boolean execute() {
		if (counter <= 0) {
			exec.run();
			return true;
		}else {
			counter--;
			return false;
		}
	}

}
