// Stand-in for Facebook Account Kit's Account: the phone number that logged in.
package com.facebook.accountkit;

public class Account {
    private final PhoneNumber phoneNumber;

    Account(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
