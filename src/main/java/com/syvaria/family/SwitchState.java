package com.syvaria.family;

public enum SwitchState {
    Disable, Enable;

    public static SwitchState of(boolean enabled) {
        return enabled ? Enable : Disable;
    }
}
