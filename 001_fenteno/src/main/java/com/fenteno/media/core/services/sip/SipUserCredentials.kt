/*
 * Holder returning the user name, password and SIP domain given at construction, as the stack's
 * credential interface requires.
 */
package com.fenteno.media.core.services.sip

import gov.nist.javax.sip.clientauthutils.UserCredentials

class SipUserCredentials(
    private val userName: String,
    private val password: String,
    private val sipDomain: String
) : UserCredentials {
    override fun getUserName(): String {
        return userName
    }

    override fun getPassword(): String {
        return password
    }

    override fun getSipDomain(): String {
        return sipDomain
    }
}
