package com.fendanex.sfi;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * The Authenticator that answers for Stata's proxy settings.
 *
 * @see SFIToolkit#loadStataProxySettings()
 */
class SFIProxyAuth extends Authenticator {

    private final String user;
    /**
     * The password is kept as a String and turned into chars only when asked for.
     */
    private final String password;

    /**
     * Create an Authenticator that answers with the given credentials.
     *
     * @param user the proxy user.
     * @param password the proxy password.
     */
    SFIProxyAuth(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * Answer a request for credentials.
     *
     * @return the user and password this Authenticator was made with.
     */
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // Every request gets the same answer, whatever host, port or scheme asks.
        return new PasswordAuthentication(user, password.toCharArray());
    }
}
