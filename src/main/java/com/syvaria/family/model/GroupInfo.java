package com.syvaria.family.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
	public long id;
	public String name;
	public long ownerId;
	public long createTime;
	public long date;
	public List members = new ArrayList();
}
