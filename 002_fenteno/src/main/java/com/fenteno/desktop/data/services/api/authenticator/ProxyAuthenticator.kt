package com.fenteno.desktop.data.services.api.authenticator

import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class ProxyAuthenticator(val login: String, val pass: String) : Authenticator {

    /**
     * Answers every challenge by resending the same request with Basic proxy credentials.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        val credential = Credentials.basic(login, pass)
        return response.request.newBuilder()
            .header("Proxy-Authorization", credential)
            .build()
    }
}
