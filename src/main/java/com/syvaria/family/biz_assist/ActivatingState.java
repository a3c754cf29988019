package com.syvaria.family.biz_assist;

public enum ActivatingState {
	INIT, ACTIVATING, PLEASE_INPUT_CODE, VERIFYING_CODE_ONLY, LOGINING_NOW, SUCCEEDED, FAILED
}
