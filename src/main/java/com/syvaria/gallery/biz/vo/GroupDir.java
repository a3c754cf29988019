/*
 * Gathers several Group objects into one directory-like group and collects their files through
 * GalleryManager. All access to the member list goes through groupsLock, and adds ignore nulls and
 * duplicates as judged by equals.
 */
package com.syvaria.gallery.biz.vo;

import com.syvaria.gallery.biz.manager.GalleryManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupDir extends Group {

	private static final long serialVersionUID = 1L;

	private List<Group> groups;
	private byte[] groupsLock = new byte[0];
	
	public GroupDir() {
		groups = new ArrayList<Group>();
	}
	
	public boolean contains(Group g) {
		synchronized (groupsLock) {
			if (g == null || groups == null || groups.size() == 0) {
				return false;
			}
			return groups.contains(g);
		}
	}
	
	public void addGroup(Group group) {
		synchronized (groupsLock) {
			if (group == null || groups == null) {
				return;
			}
			if (groups.contains(group)) {
				return;
			}
			groups.add(group);
		}
	}
	
	public void removeGroup(Group group) {
		synchronized (groupsLock) {
			if (group == null || groups == null) {
				return;
			}
			if (!groups.contains(group)) {
				return;
			}
			groups.remove(group);
		}
	}
	
	/**
	 * The lock covers only the read; the returned list is the live one.
	 */
	public List<Group> getGroups() {
		synchronized (groupsLock) {
			return groups;
		}
	}

	public List<File> getAllFiles() {
		return getFiles(3);
	}

	/**
	 * Returns null with no groups, otherwise a new list joining each group's files of the given
	 * type in member order, which may be empty.
	 */
	public List<File> getFiles(int type) {
		synchronized (groupsLock) {
			if (groups == null || groups.size() == 0) {
				return null;
			}
			final List<File> files = new ArrayList<File>();
			for (Group ggroup : groups) {
				List<File> tempFiles = GalleryManager.getInstance()
						.getFilesOfGroup(ggroup, type);
				if(tempFiles != null && tempFiles.size() > 0) {
					files.addAll(tempFiles);
				}
			}
			return files;
		}
	}
}
