/*
 * Pairs a Group, whose name and title the constructor fills, with an empty GroupDetail, a
 * directory string and one of the DirType codes; the constructor always overwrites the SUB
 * default.
 */
package com.syvaria.gallery.biz.vo;

public class GroupInfo {

	public Group group = new Group();
	public GroupDetail gd;
	public String dir;
	public int dirType = DirType.SUB;

	public GroupInfo(String name, String title, String dir, int dirType) {
		group.name = name;
		group.title = title;
		this.dir = dir;
		this.dirType = dirType;
		gd = new GroupDetail();
	}
	
	public Group getGroup() {
		return group;
	}
	
	public GroupDetail getGroupDetail() {
		return gd;
	}
	
	public static class DirType {

		public static final int SUB = 1;

		public static final int FULL = 2;

		public static final int VIRTUAL = 3;
	}

}
