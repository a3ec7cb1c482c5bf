/*
 * Damage gauge that animates over ten update calls. The bar and the number shrink from the
 * remaining value (leave) toward leave minus the damage, with the damage capped at leave. The bar
 * length is measured against total, and a 50 px strip on the right holds the digits taken from a
 * sprite sheet.
 */
package game.sengoku.window;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.main.KessenMain;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class DamageSprite extends WindowClickable{
	private int total;
	private int leave;
	private int damage;
	private int count;
	private int color = 0xC0392BFF;

	private Texture texNumber;

	public DamageSprite(int x, int y,int z, int width, int height,int total,int leave, int damage) {
		super(x,y, z,width, height,
				Color.YELLOW.getRGB(),Color.YELLOW.getRGB(),
				MouseSymbolLayerManager.LAYER_NORMAL);
		this.setBgColor(Color.YELLOW.getRGB());
		count = 0;
		this.total = total;
		this.leave = leave;
		this.damage = damage;

		texNumber = (Texture) ((GameMain) KessenMain.getInstance()).getGraphicPool()
				.getResource("number.png");
	}

	@Override
	protected void updateBackGround() {


	}

	@Override
	protected void updateContent() {
		super.updateContent();

		// One tenth of the damage, capped at leave. Example: leave 100, damage 30 gives 3.0 per
		// step.
		double dp = (Math.min(this.damage, this.leave)*1.0)/10.0;
		// At count 4 in that example the shown value is 88; with total 200, the bar is 0.44 of
		// width-50.
		double lp = ((this.leave - count * dp)*1.0)/total;

		int bpp = (int)(lp*(width-50));
		content.fill(this.color, 0, 3, bpp, height-6);

		this.drawNumber((int)(this.leave - count * dp), width-50, 0);
	}

	private void drawNumber(int number,int x0,int y0) {
		int nt = number;
		List<Integer> list = new ArrayList<>();
		// Digits are collected from the ten-thousands place down; a place is added only once nt
		// reaches it, so there are no leading zeros. For example, 105 gives 1,0,5. 0 draws
		// nothing, and places above 10000 are left out.
		int i = 10000;
		while(i>0) {
			if(nt>=i) {
				list.add(nt%(i*10)/i);
			}
			i = i/10;
		}

		int x = x0;
		for(int sp:list) {
			// Digits 0-4 are on the sheet's first row and 5-9 on the second, in 15x20 cells that
			// are drawn at 9x12.
			content.drawImage(texNumber, (sp%5)*15, (sp/5)*20, 15, 20, x, y0, 9, 12);
			x += 9;
		}
	}

	@Override
	public void update() {
		super.update();
		// Stops at 10 so the shown value ends at exactly leave minus the capped damage.
		if(this.count<10) {
			count++;
		}
		this.needUpdate();
	}

}
