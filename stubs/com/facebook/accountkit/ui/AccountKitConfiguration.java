// Stand-in for Facebook Account Kit's AccountKitConfiguration: how the login screen is set up (the stand-in screen shows nothing, so nothing reads it).
package com.facebook.accountkit.ui;

import java.io.Serializable;

public class AccountKitConfiguration implements Serializable {
    public static class AccountKitConfigurationBuilder {
        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        }

        public AccountKitConfigurationBuilder setReadPhoneStateEnabled(boolean enabled) {
            return this;
        }

        public AccountKitConfigurationBuilder setSMSWhitelist(String[] countryCodes) {
            return this;
        }

        public AccountKitConfigurationBuilder setDefaultCountryCode(String countryCode) {
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration();
        }
    }
}
