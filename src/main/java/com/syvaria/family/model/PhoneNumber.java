package com.syvaria.family.model;

/**
 * A phone number as typed or received: its country code ("+86", "0086" or none) and the digits
 * after it, without spaces or dashes.
 */
public class PhoneNumber {
    public final String countryCode;
    public final String number;

    private PhoneNumber(String countryCode, String number) {
        this.countryCode = countryCode;
        this.number = number;
    }

    public static PhoneNumber parse(String text) {
        if (text == null) {
            return new PhoneNumber("", null);
        }
        String digits = text.replaceAll("[\\s\\-()]", "");
        String code = "";
        if (digits.startsWith("+86") || digits.startsWith("0086")) {
            code = digits.startsWith("+") ? "+86" : "0086";
            digits = digits.substring(code.length());
        }
        return new PhoneNumber(code, digits);
    }

    public boolean sameAs(PhoneNumber other) {
        return other != null && number != null && number.equals(other.number);
    }

    @Override
    public String toString() {
        return countryCode + number;
    }
}
