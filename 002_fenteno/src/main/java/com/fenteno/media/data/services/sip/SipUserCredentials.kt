/*
 * An immutable holder that hands JAIN-SIP the user name, password and SIP domain given at
 * construction.
 */
package com.fenteno.media.data.services.sip

import gov.nist.javax.sip.clientauthutils.UserCredentials

class SipUserCredentials(
    private val userName: String,
    private val password: String,
    private val sipDomain: String
): UserCredentials {
    override fun getPassword(): String = password

    override fun getUserName(): String = userName

    override fun getSipDomain(): String = sipDomain
}
