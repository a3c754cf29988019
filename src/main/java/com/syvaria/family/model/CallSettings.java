package com.syvaria.family.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The call features that the client configuration allows, and its raw values.
 */
public class CallSettings {
    public int version = 0;
    public Map values = new HashMap();
    public boolean modeEnableAllowed = true;
    public boolean prohibitAllowed = true;
    public boolean showIncoming = true;
    public boolean showOutgoing = true;
}
