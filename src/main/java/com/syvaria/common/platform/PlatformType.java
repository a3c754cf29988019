/*
 * Lists the device platforms the app tells apart, with an int round trip and group checks.
 * toNumber returns the ordinal and valueOf(int) maps the same numbers back, so
 * valueOf(x.toNumber()) returns x for every constant. Any other number, including 0, gives
 * UNKNOWN. Inserting or reordering constants changes the ordinals, so the switch in valueOf has to
 * change with them.
 */
package com.syvaria.common.platform;

/**
 * 定义机型列表
 */
public enum PlatformType
{
    UNKNOWN, //未知
    GENERAL, //一般
    SYVARIA,
    DESAY,
    REDMI2, //红米2
    REDMI3, //红米3
    REDMI2A, //红米2A
    REDMI2S, //红米2S
    REDMI3QcomLTE,
    REDMI2SMtkLTE,
    REDMI2SLCLTE,
    REDMI2XQcomLTE,
    J1,
    REDMI3X, //红米3X
    REDMI2XLC,
    REDMINEWPLATFORM,
    SAMSUNG_I909,
    COOLPAD_8675,
    VIVO_Y33,
    J2S;
    
    /**
     * Example: J1 is the thirteenth constant, so toNumber gives 12, and valueOf(12) returns J1.
     */
    public int toNumber()
    {
        return ordinal();
    }

    public static PlatformType valueOf(int i)
    {
        // Stays UNKNOWN for 0, for negatives and for anything above 19.
        PlatformType ret = UNKNOWN;

        switch (i)
        {
            case 1:
                ret = GENERAL;
                break;
            case 2:
                ret = SYVARIA;
                break;
            case 3:
                ret = DESAY;
                break;
            case 4:
                ret = REDMI2;
                break;
            case 5:
                ret = REDMI3;
                break;
            case 6:
                ret = REDMI2A;
                break;
            case 7:
                ret = REDMI2S;
                break;
            case 8:
                ret = REDMI3QcomLTE;
                break;
            case 9:
                ret = REDMI2SMtkLTE;
                break;
            case 10:
                ret = REDMI2SLCLTE;
                break;
            case 11:
                ret = REDMI2XQcomLTE;
                break;
            case 12:
                ret = J1;
                break;
            case 13:
                ret = REDMI3X;
                break;
            case 14:
                ret = REDMI2XLC;
                break;
            case 15:
                ret = REDMINEWPLATFORM;
                break;
            case 16:
                ret = SAMSUNG_I909;
                break;
            case 17:
                ret = COOLPAD_8675;
                break;
            case 18:
                ret = VIVO_Y33;
                break;
            case 19:
                ret = J2S;
                break;
        }

        return ret;
    }
    
    public boolean isXiaoMiPlatform()
    {
        // Tests eleven constants. A true result makes createPlaformManager try HMOemFactory before
        // its own switch.
        return (this == REDMI2 || this == REDMI2A || this == REDMI3 || this == REDMI2S || this == REDMI2SMtkLTE || this == REDMI2SLCLTE || this == REDMI3QcomLTE || this == REDMI2XQcomLTE || this == REDMI3X || this == REDMI2XLC || this == REDMINEWPLATFORM);
    }
	
    /**
     * Covers SYVARIA and DESAY. J1 and J2S fall under isSyvariaPlatform instead.
     */
    public boolean isDesayPlatform()
    {
        return (this == SYVARIA || this == DESAY);
    }
    
    public boolean isSyvariaPlatform()
    {
    	return (this == J1 || this == J2S);
    }
}
