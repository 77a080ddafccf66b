/*
 * Supplies fixed credentials to the SIP stack's client authentication helper.
 */
package com.fenteno.media.core.services.sip

import gov.nist.javax.sip.clientauthutils.AccountManager
import gov.nist.javax.sip.clientauthutils.UserCredentials
import javax.sip.ClientTransaction

class SipAccountManager(
    private val userName: String,
    private val password: String
) : AccountManager {
    override fun getCredentials(
        clientTransaction: ClientTransaction,
        realm: String
    ): UserCredentials {
        // The user name and password are the same for every realm; only the realm passed in
        // changes, becoming the SIP domain.
        return SipUserCredentials(userName, password, realm)
    }
}
