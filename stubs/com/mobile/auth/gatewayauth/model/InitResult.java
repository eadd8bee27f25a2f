// Stand-in for the one-tap login SDK's (com.mobile.auth.gatewayauth, not served) environment check result:
// one-tap login is never available here.
package com.mobile.auth.gatewayauth.model;

public class InitResult {
    private final boolean can4GAuth;

    public InitResult(boolean can4GAuth) {
        this.can4GAuth = can4GAuth;
    }

    public boolean isCan4GAuth() {
        return can4GAuth;
    }
}
