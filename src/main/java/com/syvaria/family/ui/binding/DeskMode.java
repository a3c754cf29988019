package com.syvaria.family.ui.binding;

/**
 * Normal: a tap opens the item; Editing: a tap selects it.
 */
public enum DeskMode {
    Normal, Editing
}
