/*
 * One glossary term: a required title attribute plus inline paragraph elements, which may be
 * absent and then leave an empty list. The getters return the live field values.
 */
package game.sengoku.word;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 用語一つ(見出しと説明文)
 */
@Root(name = "subsection")
public class Subsection {

	/** 用語(ボタンの文字、6文字程度まで) */
	@Attribute
	private String title;

	@ElementList(entry = "paragraph", inline = true, required = false)
	private ArrayList<Paragraph> paragraph = new ArrayList<>();

	public String getTitle() {
		return title;
	}

	public List<Paragraph> getParagraph() {
		return paragraph;
	}
}
