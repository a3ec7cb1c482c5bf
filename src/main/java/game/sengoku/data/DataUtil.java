/*
 * Static helpers: a fresh XML serializer on each call, and clamping an integer into a range.
 */
package game.sengoku.data;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * データ入出力ユーティリティ
 */
public final class DataUtil {

	private DataUtil() {
	}

	/**
	 * 全ファイルの読み書きに使うシリアライザ
	 */
	public static Serializer getSerializer() {
		return new Persister();
	}

	/**
	 * vをmin以上max以下に収める
	 */
	public static int checkInteger(int v, int min, int max) {
		// Example: (120, 0, 100) gives 100 and (-5, 0, 100) gives 0; if min > max the result is
		// always min.
		return Math.max(min, Math.min(max, v));
	}
}
