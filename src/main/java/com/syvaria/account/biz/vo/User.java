package com.syvaria.account.biz.vo;

/**
 * A user of the account center, as kept in UserDao.
 */
public class User {
	private String account;
	private String password;
	private long insertTime;
	private boolean isCurrent;
	private long lastLoginTime;
	private String name;
	private boolean isMan;
	private int age;
	private String idCardNo;
	private String address;
	private String photo;
	private String email;
	private String openId;
	private long serviceStartTime;
	private long serviceEndTime;

	public User() {
	}

	public User(String account, String password, long insertTime, boolean isCurrent,
			long lastLoginTime, String name, boolean isMan, int age, String idCardNo,
			String address, String photo, String email, String openId,
			long serviceStartTime, long serviceEndTime) {
		this.account = account;
		this.password = password;
		this.insertTime = insertTime;
		this.isCurrent = isCurrent;
		this.lastLoginTime = lastLoginTime;
		this.name = name;
		this.isMan = isMan;
		this.age = age;
		this.idCardNo = idCardNo;
		this.address = address;
		this.photo = photo;
		this.email = email;
		this.openId = openId;
		this.serviceStartTime = serviceStartTime;
		this.serviceEndTime = serviceEndTime;
	}

	public boolean isSame(String openId) {
		return this.openId != null && this.openId.equals(openId);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isMan() {
		return isMan;
	}

	public void setMan(boolean isMan) {
		this.isMan = isMan;
	}

	public int getAge() {
		return age;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getAddress() {
		return address;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getEmail() {
		return email;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public long getServiceStartTime() {
		return serviceStartTime;
	}

	public long getServiceEndTime() {
		return serviceEndTime;
	}
}
