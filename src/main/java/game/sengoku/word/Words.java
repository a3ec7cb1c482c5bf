/*
 * Simple XML maps a root "words" element onto this class, gathering its "section" children into a
 * list.
 */
package game.sengoku.word;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 用語集(word.xml)
 */
@Root(name = "words")
public class Words {

	/**
	 * Inline means each "section" element sits directly under "words", with no wrapping list
	 * element.
	 */
	@ElementList(entry = "section", inline = true)
	private ArrayList<Section> section = new ArrayList<>();

	public List<Section> getSection() {
		// Returns the field itself, so changes made by callers alter this object's sections.
		return section;
	}
}
