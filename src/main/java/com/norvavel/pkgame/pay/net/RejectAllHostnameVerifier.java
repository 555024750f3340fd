/*
 * Fails every hostname check, whatever the session; the constructor ignores its HttpHelper
 * argument.
 */
package com.norvavel.pkgame.pay.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class RejectAllHostnameVerifier implements HostnameVerifier {
    RejectAllHostnameVerifier(HttpHelper httpHelper) {
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        return false;
    }
}
