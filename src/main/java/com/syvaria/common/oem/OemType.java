/*
 * Enumerates the device builds the OEM layer distinguishes and converts them to and from integers.
 * toNumber() returns the ordinal and valueOf(int) maps each ordinal back through an explicit
 * switch, so the two agree only while the constants keep their declared order. Three predicates
 * group the constants into platform families.
 */
package com.syvaria.common.oem;

public enum OemType {

    UNKNOWN,
    GENERAL,
    SYVARIA,
    DESAY,
    REDMI2,
    REDMI3,
    REDMI2A,
    REDMI2S,
    REDMI3QcomLTE,
    REDMI2SMtkLTE,
    REDMI2SLCLTE,
    REDMI2XQcomLTE,
    J1,
    REDMI3X,
    REDMI2XLC,
    REDMINEWPLATFORM,
    ;

    public int toNumber() {
        return ordinal();
    }

    /**
     * Overloads the generated valueOf(String) as the inverse of toNumber(): REDMI3X.toNumber()
     * gives 13 and valueOf(13) gives REDMI3X; 0, negatives and anything above 15 fall to UNKNOWN.
     */
    public static OemType valueOf(int number) {
        OemType ot;

        switch (number) {
            case 1:
                ot = GENERAL;
                break;
            case 2:
                ot = OemType.SYVARIA;
                break;
            case 3:
                ot = OemType.DESAY;
                break;
            case 4:
                ot = OemType.REDMI2;
                break;
            case 5:
                ot = OemType.REDMI3;
                break;
            case 6:
                ot = OemType.REDMI2A;
                break;
            case 7:
                ot = OemType.REDMI2S;
                break;
            case 8:
                ot = OemType.REDMI3QcomLTE;
                break;
            case 9:
                ot = OemType.REDMI2SMtkLTE;
                break;
            case 10:
                ot = OemType.REDMI2SLCLTE;
                break;
            case 11:
                ot = OemType.REDMI2XQcomLTE;
                break;
            case 12:
                ot = OemType.J1;
                break;
            case 13:
                ot = OemType.REDMI3X;
                break;
            case 14:
                ot = OemType.REDMI2XLC;
                break;
            case 15:
                ot = OemType.REDMINEWPLATFORM;
                break;
            case 0:
            default:
                ot = UNKNOWN;
        }

        return ot;
    }

    /**
     * True for each of the eleven REDMI constants and for no other constant.
     */
    public boolean isXiaoMiPlatform() {
        return this == REDMI2 ||
                this == REDMI2A ||
                this == REDMI3 ||
                this == REDMI2S ||
                this == REDMI2SMtkLTE ||
                this == REDMI2SLCLTE ||
                this == REDMI3QcomLTE ||
                this == REDMI2XQcomLTE ||
                this == REDMI3X ||
                this == REDMI2XLC ||
                this == REDMINEWPLATFORM;
    }

    /**
     * True for SYVARIA as well as DESAY. J1 is answered separately by isSyvariaPlatform().
     */
    public boolean isDesayPlatform() {
        return this == SYVARIA || this == DESAY;
    }

    public boolean isSyvariaPlatform() {
        return this == J1;
    }
}
