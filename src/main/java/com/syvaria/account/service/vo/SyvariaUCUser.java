package com.syvaria.account.service.vo;

/**
 * The logged user as the account service hands it to other apps, cached in SyvariaUCUserDao.
 */
public class SyvariaUCUser {
    private String account;
    private String name;
    private String identityCard;
    private String openId;
    private String headImage;
    private int age;
    private int sex;

    public SyvariaUCUser(String account, String name, String identityCard, String openId,
            String headImage, int age, int sex) {
        this.account = account;
        this.name = name;
        this.identityCard = identityCard;
        this.openId = openId;
        this.headImage = headImage;
        this.age = age;
        this.sex = sex;
    }

    public String getAccount() {
        return this.account;
    }

    public String getName() {
        return this.name;
    }

    public String getIdentityCard() {
        return this.identityCard;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getHeadImage() {
        return this.headImage;
    }

    public int getAge() {
        return this.age;
    }

    public int getSex() {
        return this.sex;
    }
}
