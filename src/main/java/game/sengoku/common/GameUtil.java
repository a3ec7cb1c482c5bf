/*
 * Static helpers for the game: uniform random draws that the binomial and spot-picking helpers
 * build on, list combinators, message chunking, XML loading and saving through DataUtil's
 * serializer in the working directory, and lookups from numeric codes to labels, colors and
 * seasonal backgrounds. The only state is a static spot-id cache filled by the first
 * getRandomSpotId call. Saves are named by getNewSaveName so that loadSaves finds them and orders
 * them by the totalsec written in saveGameData.
 */
package game.sengoku.common;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.data.DataUtil;
import game.sengoku.data.GameAIData;
import game.sengoku.data.GameData;
import game.sengoku.data.GameDataV;
import game.sengoku.data.GameServerSetting;
import game.sengoku.data.PlayerV;
import game.sengoku.data.SaveData;
import game.sengoku.data.SaveDataHeader;
import game.sengoku.data.SaveDataInterface;
import game.sengoku.data.Scenario;
import game.sengoku.data.SpotV;
import game.sengoku.data.SystemData;
import game.sengoku.data.WorldDataV;
import game.sengoku.main.KessenMain;
import game.sengoku.word.Words;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.simpleframework.xml.Serializer;

public class GameUtil {
	/**
	 * Spot ids cached on the first getRandomSpotId call and reused by every later call, whatever
	 * GameDataV is passed then.
	 */
	private static List<Integer> spotIds = null;

	/**
	 * Sorts entries by descending value and takes the first key. On ties the stable sort keeps the
	 * earliest entry in map order, and an empty map yields Integer.MIN_VALUE. Example: {3=5, 7=9}
	 * gives 7.
	 */
	public static int getMaxKey(final Map<Integer, Integer> spot2Cnt) {
		return spot2Cnt.entrySet().stream()
				.sorted((entry1, entry2) -> entry2.getValue() - entry1.getValue())
				.findFirst()
				.map(entry -> entry.getKey()).orElse(Integer.MIN_VALUE);
	}

	/**
	 * n1に、(n2-n1)回のコイン投げで表が出た回数を足した値
	 * @param n1
	 * @param n2
	 * @return
	 */
	public static int getBinomial(int n1, int n2) {
		// Adds one for each of the n2-n1 draws whose 0..100 value is odd; when n2 <= n1 the loop
		// does not run and n1 is returned.
		int sum = n1;
		for (int i = 0; i < n2-n1; i++) {
			sum += (getRandom(0, 100)%2);
		}
		return sum;
	}

	public static boolean getRandom(final int param) {
		// A draw from 0..100 inclusive must fall below param, so 30 succeeds on 30 of 101
		// outcomes, 0 never succeeds and 101 or more always does.
		return getRandom(0, 100) < param;
	}
	public static int getRandom(final int start, final int after) {
		// Both ends are included because the width is after-start+1: getRandom(2, 4) scales
		// Math.random() by 3 and yields 2, 3 or 4.
		return (int) Math.floor(Math.random() * (after-start+1)) + start;
	}
	public static <T> T getRandom(final T[] tarr) {
		// Needs a non-empty array; for length 0 the drawn index is 0, which is out of bounds.
		return tarr[getRandom(0, tarr.length-1)];
	}
	public static <T> T getRandom(final Collection<T> param) {
		// Unlike the array overload, an empty collection gives null; otherwise elements are copied
		// to a list so one can be picked by index in iteration order.
		if (param.isEmpty()) return null;
		final List<T> list = new ArrayList<>(param);
		return (T) list.get(getRandom(0, list.size()-1));
	}

	/**
	 * spotIdsに対応するSpotVのリスト（存在しないものは除く）
	 * @param spotIds
	 * @return
	 */
	public static List<SpotV> getSpots(final GameDataV gdv, final Collection<Integer> spotIds) {
		final List<SpotV> spots = new ArrayList<>();
		for (final int spotId: spotIds) {
			final SpotV spotV = gdv.getSpots().get(spotId);
			if (spotV != null) spots.add(spotV);
		}
		return spots;
	}

	public static int getRandomSpotId(final GameDataV gdv) {
		// Filled only once; later calls draw from this list even if gdv's spots differ.
		if (GameUtil.spotIds == null){
			final Set<Integer> spotIds2 = gdv.getSpots().keySet();
			GameUtil.spotIds = new ArrayList<>();
			GameUtil.spotIds.addAll(spotIds2);
		}
		final int r = getRandom(0, spotIds.size()-1);
		return spotIds.get(r);
	}

	/**
	 * 海のspotからランダムにidを選ぶ
	 * @param gdv
	 * @return
	 */
	public static int getRandomSpotIdSea(final GameDataV gdv) {
		// With no sea spot the collection overload returns null, and unboxing that to int throws
		// NullPointerException.
		return getRandom(gdv.getSpots().values().stream().filter(sp -> sp.getSpot().isSea())
			.mapToInt(sp -> sp.getId()).boxed().collect(Collectors.toSet()));
	}


	public static boolean cornerRectInner(final int x, final int y, final int w, final int h, final int cornernum) {
		// Each corner is rounded with radius cw: a point in a corner square is inner only within
		// cw of that corner's circle center, and every other point is inner. Example: w=100, h=50,
		// cornernum=5 gives cw=10; (0,0) is 200 from (10,10), beyond 100, so outside. cornernum 0
		// throws ArithmeticException.
		final int cw = Math.min(w, h) / cornernum;
			if (x < cw && y < cw) {
				return distance2(x, y, cw, cw) <= cw * cw;
			}else if (x < cw && y > h-cw) {
				return distance2(x, y, cw, h-cw) <= cw * cw;
			}else if (x > w-cw && y < cw) {
				return distance2(x, y, w-cw, cw) <= cw * cw;
			}else if (x > w-cw && y > h-cw) {
				return distance2(x, y, w-cw, h-cw) <= cw * cw;
			}else {
				return true;
			}
	}
	private static int distance2(final int x1, final int y1, final int x2, final int y2) {
		return (x1-x2)*(x1-x2) + (y1-y2)*(y1-y2);
	}

	/**
	 * 同じ位置の要素の組にconsumerを適用（短い方のlistまで）
	 */
	public static <T, U> void zip(final List<T> l1, final List<U> l2, final BiConsumer<T, U> consumer) {
		// Extra elements of the longer list are never passed.
		final int len = Math.min(l1.size(), l2.size());
		for (int i=0; i<len; i++) {
			consumer.accept(l1.get(i), l2.get(i));
		}
	}

	/** 2つのlistの全ての組にconsumerを適用 */
	public static <T, U> void product(final List<T> l1, final List<U> l2, final BiConsumer<T, U> consumer) {
		for (final T t: l1) {
			for (final U u: l2) {
				consumer.accept(t, u);
			}
		}
	}
	public static <T> void eachWithIndex(final List<T> l1, final BiConsumer<Integer, T> consumer) {
		int i=0;
		for (final T t: l1) {
			consumer.accept(i, t);
			i++;
		}
	}

	/**
	 * 各messageをlen文字ごとに分割
	 * @param len
	 * @param messages
	 * @return
	 */
	public static String[] splitMessages(final int len, final String[] messages) {
		final List<String> list = new ArrayList<>();
		for (final String str: messages) {
			int pos = 0;
			// Example: len 3 and "abcdefg" give "abc", "def", "g"; an empty string adds nothing,
			// and len must be positive for pos to advance.
			while (pos < str.length()) {
				list.add(str.substring(pos, Math.min(pos+len, str.length())));
				pos+=len;
			}
		}
		return list.toArray(new String[] {});
	}
	public static String[] splitMessages(final int len, final List<String> messages) {
		final List<String> list = new ArrayList<>();
		for (final String str: messages) {
			int pos = 0;
			while (pos < str.length()) {
				list.add(str.substring(pos, Math.min(pos+len, str.length())));
				pos+=len;
			}
		}
		return list.toArray(new String[] {});
	}

	/**
	 * wordgetter
	 * @return
	 */
	public static Words loadWords() {
		final File f = new File("word.xml");
		// An unreadable file ends the process through System.exit(0), and the return after it only
		// satisfies the compiler; a parse failure throws RuntimeException. The other loaders
		// follow the same rules.
		if (f.canRead()){
			 final Serializer serializer = DataUtil.getSerializer();
			 try {
				 final Words data = serializer.read(Words.class, f);
				return data;
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			System.exit(0);
			return null;
		}
	}

	/**
	 * systemdata getter
	 * @return
	 */
	public static SystemData loadSystemData() {
		final File f = new File("system.xml");
		if (f.canRead()){
			 final Serializer serializer = DataUtil.getSerializer();
			 try {
				 final SystemData data = serializer.read(SystemData.class, f);
				return data;
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			System.exit(0);
			return null;
		}
	}
	public static void saveSystemData(final SystemData data) {
		// Writes UTF-8 XML over system.xml, so loadSystemData reads back what was saved.
		final File f = new File("system.xml");
		 final Serializer serializer = DataUtil.getSerializer();
		 try {
		    serializer.write(data, new BufferedWriter(
		    		new OutputStreamWriter(
		    				new FileOutputStream(f), "UTF-8")));
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * gamedata getter
	 * @return
	 */
	public static GameData loadData() {
		final File f = new File("data.xml");
		if (f.canRead()){
			 final Serializer serializer = DataUtil.getSerializer();
			 try {
				 final GameData gd = serializer.read(GameData.class, f);
				 // setReference runs on every freshly read GameData before any caller gets it.
				 gd.setReference();
				return gd;
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			System.exit(0);
			return null;
		}
	}

	public static GameAIData loadAIData() {
		final File f = new File("aiparams.xml");
		if (f.canRead()){
			 final Serializer serializer = DataUtil.getSerializer();
			 try {
				 final GameAIData gd = serializer.read(GameAIData.class, f);
				return gd;
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			System.exit(0);
			return null;
		}
	}

	/**
	 * scenariolist
	 */
	public static void loadScenarios(final List<Scenario> list) {
		final File root = new File(".");
		// Files are visited in listFiles order; a parse failure throws and leaves the scenarios
		// added so far in the caller's list.
		for (final File f: root.listFiles()) {
			if (f.canRead() && f.getName().startsWith("scenario")){
				list.add(loadScenario(f));
			}
		}
	}

	/**
	 * scenariogetter
	 * @return
	 */
	public static Scenario loadScenario(final File f) {
		if (f.canRead()){
			 final Serializer serializer = DataUtil.getSerializer();
			 try {
				 final Scenario sc = serializer.read(Scenario.class, f);
				return sc;
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			System.exit(0);
			return null;
		}
	}

	/**
	 * savefileget
	 * @return
	 */
	public static String getNewSaveName() {
		final Date date = new Date();
		// The 14-digit timestamp sits between the save prefix and .dat suffix that loadSaves
		// filters on.
		final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return "save" + format.format(date) + ".dat";
	}

	/**
	 * savedata
	 * @param players
	 */
	public static void saveGameData(final String filename, final Scenario scenario,
			final GameDataV gdv, final List<PlayerV> players,
			final GameServerSetting gss, final Map<Integer, Integer> idTableAll) {
		final File f = new File(filename);
		final Date date = new Date();
		final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// loadSaves sorts on these epoch seconds to find the newest save.
		final int totalsec = (int) (System.currentTimeMillis() / 1000L);
		final WorldDataV world = gdv.getWorld();
		// Example: year 10, month 4, intercalary gives 10年 閏4月; the 閏 mark appears only when
		// isIntercalary is true.
		final String yearMonth = "" + world.getYear() + "年 " + (world.isIntercalary() ? "閏" : "") + world.getMonth() + "月";
		final Serializer serializer = DataUtil.getSerializer();
		final SaveData sd = new SaveData(scenario.getName(), format.format(date), totalsec, yearMonth, scenario.getExplain(), gdv,
				gss);
		sd.setPlayers(players);
		try {
			serializer.write(sd, new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f), "UTF-8")));
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * savedatalist
	 */
	public static void loadSaves(final List<SaveDataInterface> list) {
		final File root = new File(".");
		for (final File f: root.listFiles()) {
			// Only the header is parsed; the file name is set on it so callers know which file
			// each header came from.
			if (f.canRead() && f.getName().startsWith("save") && f.getName().endsWith(".dat")){
				final SaveDataHeader sdh = loadSaveHeader(f);
				sdh.setFileName(f.getName());
				 list.add(sdh);
			}
		}
		 // Newest first by totalsec, and the first entry is flagged latest. The cast needs that
		 // entry to be a SaveDataHeader, which holds when the caller passes an empty list.
		 list.sort((sdi1, sdi2) -> (int) (sdi2.getTotalsec() - sdi1.getTotalsec()));
		 if (!list.isEmpty()){
			 ((SaveDataHeader) list.get(0)).setLatest(true);
		 }
	}
	/**
	 * savedata headerのみ
	 * @param f
	 * @return
	 */
	public static SaveDataHeader loadSaveHeader(final File f) {
		if (f.canRead()){
			 final Serializer serializer = DataUtil.getSerializer();
			 try {
				 final SaveDataHeader sd = serializer.read(SaveDataHeader.class, f);
				return sd;
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			System.exit(0);
			return null;
		}
	}
	public static SaveData loadSave(final File f) {
		if (f.canRead()){
			 final Serializer serializer = DataUtil.getSerializer();
			 try {
				 final SaveData sd = serializer.read(SaveData.class, f);
				return sd;
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			System.exit(0);
			return null;
		}
	}


	public static double sigmoid(double d) {
		// Since exp(ln x) equals x, the branches reduce to x/(1+x)+0.5 below 1 and 1/(1/(1+x)+0.5)
		// from 1 up, mapping onto about 0.5..2 with 1 at x=1. Example: x=3 gives 1.333 and x=1/3
		// gives 0.75, its reciprocal. Input at or below 0.00001 is clamped, giving about 0.5.
		d = Math.log(Math.max(0.00001, d));
		double dd = 0;
		if (d < 0) dd = (1.0 / ( 1 + Math.exp(-d)) + 0.5);
		else dd = (1.0 / (1./ (1 + Math.exp(d)) + 0.5));
		return dd;
	}

	/**
	 * listの重複を削除（順序は維持）
	 * @param list
	 */
	public static void uniqList(final List<Integer> list) {
		// The LinkedHashSet keeps first occurrences in order; the list is rewritten in place, so
		// it must be modifiable.
		final Set<Integer> set = new LinkedHashSet<>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
	}
	/**
	 * 地形名
	 * @param spotKind
	 * @return
	 */
	public static String getTypeName(final int spotKind) {
		switch (spotKind) {
		case 1: return "平地";
		case 2: return "山地";
		case 3: return "沿岸";
		case 4: return "海上";
		}
		return "";
	}
	/**
	 * 地形ごとの色
	 * @param spotKind
	 * @return
	 */
	public static int getSpotColor(final int spotKind) {
		// Unknown kinds fall back to the color of kind 1.
		switch (spotKind) {
		case 1: return 0x27ae60ff;
		case 2: return 0xd35400ff;
		case 3: return 0x3498dbff;
		case 4: return 0x2980b9ff;
		}
		return 0x27ae60ff;
	}
	public static String getResourceName(final int resource) {
		switch (resource) {
		case 1: return "鉄";
		case 2: return "馬";
		}
		return "";
	}
	public static int getResourceColor(final int resource) {
		switch (resource) {
		case 1: return 0x696969ff;
		case 2: return 0xd35400ff;
		}
		return 0x27ae60ff;
	}

	/**
	 * Worldの月に対応した背景を選択
	 * @param wdv
	 * @return
	 */
	public static Texture selectTexture(final WorldDataV wdv) {
		if (wdv == null) return null;
		// The pool comes from the KessenMain instance, which must be a GameMain.
		final GraphicPool pool = ((GameMain) KessenMain.getInstance()).getGraphicPool();
		Texture image = null;
		// Months up to 2 and from 12 get winter, 3 to 5 spring, 6 rain, 7 to 9 summer, 10 and 11
		// autumn.
		if (wdv.getMonth() <= 2) {
			image = pool.getResource("bgwinter.jpg");
		}
		else if (wdv.getMonth() <= 5) {
			image = pool.getResource("bgspring.jpg");
		}
		else if (wdv.getMonth() <= 6) {
			image = pool.getResource("bgrain.jpg");
		}
		else if (wdv.getMonth() <= 9) {
			image = pool.getResource("bgsummer.jpg");
		}
		else if (wdv.getMonth() <= 11) {
			image = pool.getResource("bgautumn.jpg");
		}
		else {
			image = pool.getResource("bgwinter.jpg");
		}
		return image;
	}

	/**
	 * 特異能力
	 * @param val
	 * @return
	 */
	public static String[] getDaimyoSpecialLabel(final int val) {
		// Returns a title and description pair; 0 and any unlisted value give null.
		switch (val) {
			case 0: return null;
			case 1: return new String[] { "本願寺法主", "布教、檄文のコマンドが使用可能" };
			case 2: return new String[] { "乱世の梟雄", "悪名時にユニットの攻撃力上昇" };
			case 3: return new String[] { "毘沙門天の化身", "名声が低下しない" };
			case 4: return new String[] { "末世の道者", "文化人の研究速度が上昇" };
			case 5: return new String[] { "能力主義", "高能力の武将の成長速度が上昇" };
		}
		return null;
	}

}
