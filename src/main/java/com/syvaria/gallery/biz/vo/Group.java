package com.syvaria.gallery.biz.vo;

import java.io.File;
import java.io.Serializable;

/**
 * A group (album) of the gallery. The name is its key (a directory path or a fixed group name),
 * the title is shown, and typical is the file shown as its cover.
 */
public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String title;
	public File typical;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Group)) {
			return false;
		}
		Group g = (Group) o;
		return name == null ? g.name == null : name.equals(g.name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
