/*
 * Groups term entries read as inline subsection elements directly under a section element;
 * getSubsection returns the live list.
 */
package game.sengoku.word;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 用語のまとまり
 */
@Root(name = "section")
public class Section {

	@ElementList(entry = "subsection", inline = true)
	private ArrayList<Subsection> subsection = new ArrayList<>();

	public List<Subsection> getSubsection() {
		return subsection;
	}
}
