package com.syvaria.family.model;

public enum DeviceModel {
    UNKNOWN, BOVO_FM01, PRESET_MIUI, PRESET_SHUZITIANYU, PRESET_SHENZHEN_TIANLAI
}
