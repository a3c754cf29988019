package com.syvaria.family.ui.binding;

/**
 * Whose desk a DeskView shows: this phone's (Normal) or a relative's under remote control
 * (Control), where a tap opens the remote screens.
 */
public enum DeskRunMode {
	Normal, Control
}
