// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.common;

import java.util.Objects;

/**
 * 不変の四つ組（値で比較する）
 * <p>The game never reads the fourth value, so it has no getter.</p>
 */
public class Tuple4<A, B, C, D> {

	private final A first;
	private final B second;
	private final C third;
	private final D fourth;

	public Tuple4(A first, B second, C third, D fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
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
		if (!(o instanceof Tuple4)) return false;
		Tuple4<?, ?, ?, ?> t = (Tuple4<?, ?, ?, ?>) o;
		return Objects.equals(first, t.first) && Objects.equals(second, t.second)
				&& Objects.equals(third, t.third) && Objects.equals(fourth, t.fourth);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second, third, fourth);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ", " + third + ", " + fourth + ")";
	}

}
