package com.syvaria.family.model;

public enum AccountState {
	NO_ACCOUNT, LOGINED
}
