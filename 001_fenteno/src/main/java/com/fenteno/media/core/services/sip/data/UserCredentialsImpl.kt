/*
 * Holds a fixed user name, SIP domain and password and returns them unchanged to the SIP stack.
 */
package com.fenteno.media.core.services.sip.data

import gov.nist.javax.sip.clientauthutils.UserCredentials

class UserCredentialsImpl(
    private val userName: String,
    private val sipDomain: String,
    private val password: String
) : UserCredentials {
    override fun getPassword(): String = password

    override fun getSipDomain(): String = sipDomain

    override fun getUserName(): String = userName
}
