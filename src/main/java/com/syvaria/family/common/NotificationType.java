package com.syvaria.family.common;

public enum NotificationType {
    SmsNotification(1001), CallNotification(1002);

    final int id;

    NotificationType(int id) {
        this.id = id;
    }
}
