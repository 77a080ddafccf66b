/*
 * Answers every authentication challenge with one fixed user name and password.
 */
package com.fenteno.media.core.services.sip.data

import gov.nist.javax.sip.clientauthutils.AccountManager
import gov.nist.javax.sip.clientauthutils.UserCredentials

import javax.sip.ClientTransaction

class AccountManagerImpl(val userName: String, val password: String) : AccountManager {
    override fun getCredentials(challengedTransaction: ClientTransaction, realm: String): UserCredentials {
        // Ignores the transaction and realm and leaves the SIP domain blank.
        return UserCredentialsImpl(userName, "", password)
    }
}
