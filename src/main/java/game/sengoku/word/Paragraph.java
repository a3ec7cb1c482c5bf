/*
 * One paragraph of explanatory text, read from the element's text content; it is empty when the
 * content is absent.
 */
package game.sengoku.word;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * 説明文の一行(45文字で折り返す)
 */
@Root(name = "paragraph")
public class Paragraph {

	@Text(required = false)
	private String text = "";

	public String getText() {
		return text;
	}
}
