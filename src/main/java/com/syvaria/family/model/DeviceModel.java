package com.syvaria.family.model;

public enum DeviceModel {
    GENERAL, BOVO_FM01, PRESET_MIUI, PRESET_SHUZITIANYU, PRESET_SHENZHEN_TIANLAI
}
