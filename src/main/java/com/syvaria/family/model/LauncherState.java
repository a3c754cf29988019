package com.syvaria.family.model;

public enum LauncherState {
    IDLE, ASKING, CONTROLLED
}
