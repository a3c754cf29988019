/*
 * Holds per-build feature flags and a lazily created, process-wide IOemManager. One of the initFor
 * methods sets DEFAULT_OEM_TYPE and the flags; getCurOemType fixes the type on its first call,
 * running OemAnalyzer only when the type is still UNKNOWN; getOemManager then builds the matching
 * manager once. An init method must therefore run before the first getCurOemType or getOemManager
 * call, since later init calls change flags but not the cached type or manager.
 */
package com.syvaria.common.oem;

public class Oem {
    private static final Object sLocker = new Object();
    
    /**
     * Cached result of getCurOemType, filled once under sLocker.
     */
    private static OemType sDefaultOemType = null;
    private static volatile IOemManager sDefaultOemManager = null;
    
    /**
     * UNKNOWN means no init method has chosen a type, which makes getCurOemType analyze the
     * device.
     */
    public static OemType DEFAULT_OEM_TYPE = OemType.UNKNOWN;
    private static final OemAnalyzer sAnalyzer = new OemAnalyzer();
    
    /**
     * These flags are read at use time, e.g. by the managers' call methods, so changing them takes
     * effect immediately.
     */
    public static boolean ENABLE_EMERGENCY_CALL = false;
    public static boolean ENABLE_DEFAULT_VOICE_HELPER = false;
    public static boolean ENABLE_TINGTING_VOICE_HELPER = false;
    public static boolean ENABLE_FULL_SCREEN = true;
    public static boolean ENABLE_SEND_MMS = false;
    public static boolean ENABLE_ABOART_SMS = false;
    
    public static void initForGeneral() {
    	DEFAULT_OEM_TYPE = OemType.GENERAL;
	    ENABLE_ABOART_SMS = true;
	    ENABLE_EMERGENCY_CALL = false;
	    ENABLE_DEFAULT_VOICE_HELPER = true;
	    ENABLE_TINGTING_VOICE_HELPER = true;
	    ENABLE_FULL_SCREEN = false;
    }
    
	/**
	 * Flags an init method does not assign keep their previous values; here the TINGTING, MMS and
	 * SMS flags are untouched.
	 */
	public static void initForDesay() {
		DEFAULT_OEM_TYPE = OemType.DESAY;
		ENABLE_EMERGENCY_CALL = true;
		ENABLE_DEFAULT_VOICE_HELPER = false;
		ENABLE_FULL_SCREEN = true;
	}
    
    public static void initForSyvaria() {
		DEFAULT_OEM_TYPE = OemType.SYVARIA;
		ENABLE_EMERGENCY_CALL = true;
		ENABLE_DEFAULT_VOICE_HELPER = false;
		ENABLE_TINGTING_VOICE_HELPER = false;
		ENABLE_FULL_SCREEN = true;
    }
    
    public static void initForRedRice2() {
    	DEFAULT_OEM_TYPE = OemType.REDMI2;
    	ENABLE_EMERGENCY_CALL = true;
    	ENABLE_DEFAULT_VOICE_HELPER = true;
    	ENABLE_FULL_SCREEN = true;
    }
    
    public static void initForRedRice2A() {
        DEFAULT_OEM_TYPE = OemType.REDMI2A;
        ENABLE_EMERGENCY_CALL = true;
        ENABLE_DEFAULT_VOICE_HELPER = true;
        ENABLE_FULL_SCREEN = true;
    }
    
    public static void initForRedRice2S() {
    	DEFAULT_OEM_TYPE = OemType.REDMI2S;
    	ENABLE_EMERGENCY_CALL = true;
    	ENABLE_DEFAULT_VOICE_HELPER = true;
    	ENABLE_FULL_SCREEN = true;
    }
    
    public static void initForRedRice3() {
    	DEFAULT_OEM_TYPE = OemType.REDMI3;
        ENABLE_EMERGENCY_CALL = true;
        ENABLE_DEFAULT_VOICE_HELPER = true;
        ENABLE_FULL_SCREEN = true;
    }

    public static OemType getCurOemType() {
        if (sDefaultOemType == null) {
            synchronized (sLocker) {
                // The second check inside the lock ensures only one thread stores the type or runs
                // the analyzer.
                if(sDefaultOemType == null) {
                    sDefaultOemType = DEFAULT_OEM_TYPE;
                    if(DEFAULT_OEM_TYPE == OemType.UNKNOWN) {
                        sDefaultOemType = sAnalyzer.analyze();
                    }
                }
            }
        }
        
        return sDefaultOemType;
    }
    
    public static IOemManager getOemManager() {
    	if(sDefaultOemManager == null) {
    		synchronized (sLocker) {
    			if(sDefaultOemManager == null) {
    				// createOemManager calls getCurOemType, which locks sLocker again; this works
    				// because Java monitors are reentrant.
    				sDefaultOemManager = createOemManager();
    			}
			}
    	}
    	
    	return sDefaultOemManager;
    }
    
    
    /**
     * DESAY and SYVARIA share SyvariaOemManager. GENERAL, and any type without its own case, gets
     * GeneralOemManager.
     */
    private static IOemManager createOemManager() {
        OemType oemType = getCurOemType();
        IOemManager oemManager = null;
        switch (oemType) {
        	case REDMI2:
                oemManager = new HM2OemManager();
           	    break;
        	case REDMI3:
                oemManager = new HM3OemManager();
                break;
            case REDMI2A:
                oemManager = new HM2AOemManager();
           	    break;
            case REDMI2S:
            	oemManager = new HM2SOemManager();
            	break;
            case SYVARIA:
            case DESAY:
                oemManager = new SyvariaOemManager();
                break;
            case GENERAL:
            default:
            	oemManager = new GeneralOemManager();
            	break;
        }
        
        return oemManager;
    }
}
