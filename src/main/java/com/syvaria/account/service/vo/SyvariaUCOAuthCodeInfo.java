package com.syvaria.account.service.vo;

/**
 * Carries the OAuth code alongside the fields inherited from SyvariaUCRequestResult.
 */
public class SyvariaUCOAuthCodeInfo extends SyvariaUCRequestResult {
    private String oAuthCode;

    public String getOAuthCode() {
        return this.oAuthCode;
    }

    public void setOAuthCode(String oAuthCode) {
        this.oAuthCode = oAuthCode;
    }
}
