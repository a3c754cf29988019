package com.syvaria.family.model;

public enum GroupNotifyMode {
    ALL, ONLY_SYS_NOTIFICAION
}
