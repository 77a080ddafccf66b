/*
 * Supplies JAIN-SIP digest authentication with fixed credentials: for every challenged transaction
 * it returns the same user name and password, paired with whatever domain the stack asks about.
 */
package com.fenteno.media.data.services.sip

import gov.nist.javax.sip.clientauthutils.AccountManager
import gov.nist.javax.sip.clientauthutils.UserCredentials
import javax.sip.ClientTransaction

class SipAccountManager(
    private val userName: String,
    private val password: String): AccountManager {
    override fun getCredentials(
        clientTransaction: ClientTransaction,
        sipDomain: String
    ): UserCredentials {
        return SipUserCredentials(userName, password, sipDomain)
    }

}
