/*
 * Keeps the world map's image layers: a background texture named by the map data, a fixed border
 * texture, and three 4000×3000 drawable layers. The drawable layers hold spot icons with the paths
 * between spots, build icons and castle icons. One shared instance is built on the first
 * getInstance call and draws all three drawable layers then; later calls return it unchanged until
 * nullifyInstance drops it. refresh redraws the spot layer and then the build and castle layers,
 * while refreshBuildsLayer redraws only those two. Each layer is cleared, drawn into and
 * committed, in that order.
 */
package game.sengoku.game;

import game.base.graphic.Drawable;
import game.base.graphic.DrawableTexture;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.graphic.TextureFactory;
import game.base.main.GameMain;
import game.sengoku.data.Build;
import game.sengoku.data.GameData;
import game.sengoku.data.GameDataV;
import game.sengoku.data.MapPosition;
import game.sengoku.data.SpotV;
import game.sengoku.main.KessenMain;

public class WorldMapSpriteSet {

	public static final int WIDTH = 4000;
	public static final int HEIGHT = 3000;

	private Texture backgroundLayer;
	private Texture borderLayer;

	private DrawableTexture spotLayer;
	private DrawableTexture buildsLayer;
	private DrawableTexture castleLayer;

	private Texture spot_sea;
	private Texture spot_seaside;
	private Texture spot_mount;
	private Texture spot_plane;
	private Texture path;

	private static WorldMapSpriteSet instance = null;

	/**
	 * The arguments are used only when no instance exists; call nullifyInstance first to build
	 * from other game data.
	 */
	public static WorldMapSpriteSet getInstance(GameData gameData, GameDataV gameDataV) {
		if (instance == null) {
			instance = new WorldMapSpriteSet(gameData, gameDataV);
		}
		return instance;
	}

	public static void nullifyInstance() {
		instance = null;
	}

	private WorldMapSpriteSet(GameData gameData, GameDataV gameDataV) {
		final GraphicPool p = ((GameMain)KessenMain.getInstance()).getGraphicPool();
		this.backgroundLayer = p.getResource(gameData.getMap().getImage());
		this.borderLayer = p.getResource("border05.png");
		this.spotLayer = new TextureFactory().create(WIDTH, HEIGHT);
		this.buildsLayer = new TextureFactory().create(WIDTH, HEIGHT);
		this.castleLayer = new TextureFactory().create(WIDTH, HEIGHT);
		this.spot_sea = p.getResource("spot_sea.png");
		this.spot_seaside = p.getResource("spot_seaside.png");
		this.spot_mount = p.getResource("spot_mount.png");
		this.spot_plane = p.getResource("spot_plane.png");
		this.path = p.getResource("path.png");

		// Drawing here means the first getInstance already returns filled layers.
		this.refresh(gameData, gameDataV);
	}

	public Texture getBorderLayer() {
		return this.borderLayer;
	}

    public Texture getBackgroundLayer() {
        return this.backgroundLayer;
    }

    /**
     * Returns the same texture as getBorderLayer.
     */
    public Texture getBoarderLayer() {
        return this.borderLayer;
    }

    public Texture getSpotLayer() {
        return this.spotLayer;
    }

    public Texture getBuildsLayer() {
        return this.buildsLayer;
    }

	public DrawableTexture getCastleLayer() {
		return this.castleLayer;
	}

    public void refresh(GameData gameData, GameDataV gameDataV) {
        this.refreshSpotLayer(gameData, gameDataV);
        this.refreshBuildsLayer(gameData, gameDataV);
    }

	public void refreshBuildsLayer(GameData gameData, GameDataV gameDataV) {
		// Clearing first stops icons from the previous state from remaining; commit comes only
		// after every spot is drawn.
		this.buildsLayer.clear(0xFFFFFF00);
		// Every spot id in the state must also have a map position, since the position is looked
		// up by the same id.
		gameDataV.getSpots().forEach((i,v) -> this.createBuilds(gameData.getMap().getPositions().get(i), v, this.buildsLayer));
		this.buildsLayer.commit();

		this.castleLayer.clear(0xFFFFFF00);
		gameDataV.getSpots().forEach((i,v) -> this.createCastles(gameData.getMap().getPositions().get(i), v, this.castleLayer));
		this.castleLayer.commit();
	}

	/**
	 * count is the slot index passed to createBuildRect and restarts at 0 for each spot,
	 * separately for builds and castles.
	 */
	private void createBuilds(MapPosition position, SpotV spot, Drawable d) {
		int count = 0;
		for (Build build : GameCommandUtil.getVisibleBuilds(spot)) {
			this.createBuild(position.getX(), position.getY(), build, count, spot, d);
			count++;
		}
	}

	private void createCastles(MapPosition position, SpotV spot, Drawable d) {
		int count = 0;
		for (Build build : GameCommandUtil.getCastles(spot)) {
			this.createBuild(position.getX(), position.getY(), build, count, spot, d);
			count++;
		}
	}

	/**
	 * Returns {left, top, width, height}. Slots 0 to 7 sit 25 pixels right, left, below, above,
	 * then on the four diagonals; a count of 8 or more keeps both offsets at 0. Example: x=100,
	 * y=200, count 2, not kind 7, gives {88, 213, 25, 25}.
	 */
	public int[] createBuildRect(int x, int y, int count, Build build) {
		int[] rect = new int[4];
		int dx = 0;
		int dy = 0;
		int size = 25;
		// kind 7 is drawn larger
		if(build.getKind() == 7) {
			size = 35;
		}
		switch(count) {
		case 0:dx=25;dy=0;break;
		case 1:dx=-25;dy=0;break;
		case 2:dx=0;dy=25;break;
		case 3:dx=0;dy=-25;break;
		case 4:dx=25;dy=25;break;
		case 5:dx=-25;dy=25;break;
		case 6:dx=25;dy=-25;break;
		case 7:dx=-25;dy=-25;break;
		}
		// The 12-pixel shift centres a 25-pixel icon; a 35-pixel kind-7 icon keeps that corner, so
		// it reaches further right and down.
		rect[0] = x - 12 + dx;
		rect[1] = y - 12 + dy;
		rect[2] = size;
		rect[3] = size;
		return rect;
	}

	private void createBuild(int x, int y, Build build, int count, SpotV spot, Drawable d) {
		// The icon is looked up in the graphic pool on each draw, and the whole source texture is
		// scaled into the slot rectangle.
		final Texture b = ((GameMain)KessenMain.getInstance()).getGraphicPool().getResource(getIconFileName(build, spot));
		int[] rect = createBuildRect(x, y, count, build);
		d.drawImage(b, 0, 0, b.getWidth(), b.getHeight(), rect[0], rect[1], rect[2], rect[3]);
	}

	private String getIconFileName(Build build, SpotV spot) {
		// a kind 7 build uses the icon of a kind 8 build on the same spot, if one has an icon
		if(build.getKind() == 7) {
			for(Build b : spot.getBuilds()) {
				if(b.getKind() == 8
						&& b.getIconFileName() != null
						&& !"".equals(b.getIconFileName())) {
					return b.getIconFileName();
				}
			}
		}
		// Used for every other kind, and for kind 7 when no kind-8 build on the spot has a
		// non-empty icon name.
		return build.getIconFileName();
	}

	private void refreshSpotLayer(GameData gameData, GameDataV gameDataV) {
		this.spotLayer.clear(0xFFFFFF00);
		// Paths are drawn after spots on the same layer, so path dots cover spot icons where they
		// overlap; each neighbour pair gets one path.
		gameData.getMap().getPositions().forEach((i,p) -> this.createSpot(i, p.getX(), p.getY(), gameDataV));
		gameData.getJapan().getNearbys().forEach(n -> this.createPath(n.getSpot1(), n.getSpot2(), gameData));
		this.spotLayer.commit();
	}

	private void createSpot(int id, int x, int y, GameDataV gameDataV) {
		final SpotV spotV = gameDataV.getSpots().get(id);
		Texture t = null;
		switch (spotV.getType()) {
		case 1:
			t = this.spot_plane;break;
		case 2:
			t = this.spot_mount;break;
		case 3:
			t = this.spot_seaside;break;
		case 4:
			t = this.spot_sea; break;
		}

		this.spotLayer.drawImage(
				t,
				0,0,250,250,
				x - 15, y - 15, 30, 30
				);

	}

	private void createPath(int spot1, int spot2, GameData gameData) {
		final MapPosition m1 = gameData.getMap().getPositions().get(spot1);
		final MapPosition m2 = gameData.getMap().getPositions().get(spot2);
		this.createPath(m1.getX(), m1.getY(), m2.getX(), m2.getY());
	}

	private void createPath(int sx, int sy, int gx, int gy) {
		// Horizontal distance counts half. Dots go at i = 1 to step−1, so both ends, which the
		// spot icons cover, are left out, and a step of 0 or 1 draws nothing and never divides.
		// Example: (0,0) to (300,60) gives step max(150,60)/15 = 10 and nine dots at (30i, 6i).
		int ux = Math.abs(sx - gx);
		int uy = Math.abs(sy - gy);
		int step = Math.max(ux / 2, uy) / 15;
		for(int i=1;i<step;i++) {

			// The per-step offset is truncated before multiplying, so the last dot can fall short
			// of even spacing.
			int x = sx + (((gx - sx) / step) * i);
			int y = sy + (((gy - sy) / step) * i);

			this.spotLayer.drawImage(
					this.path,
					0,0,250,250,
					x - 12, y - 12, 25, 25
				);
		}
	}

}
