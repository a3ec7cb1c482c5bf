// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.common;

import java.util.Objects;

/**
 * 不変の三つ組（値で比較する）
 */
public class Tuple<A, B, C> {

	private final A first;
	private final B second;
	private final C third;

	public Tuple(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public C getThird() {
		return third;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Tuple)) return false;
		Tuple<?, ?, ?> t = (Tuple<?, ?, ?>) o;
		return Objects.equals(first, t.first) && Objects.equals(second, t.second) && Objects.equals(third, t.third);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second, third);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ", " + third + ")";
	}

}
