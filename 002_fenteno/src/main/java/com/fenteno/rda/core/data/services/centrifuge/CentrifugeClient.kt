/*
 * Wraps one Centrifuge client that is created on the first connect and reused until disconnect
 * clears it. Token and proxy settings go into a shared Options object and only take effect when a
 * new Client is built, so changing them needs disconnect before connect. Other calls do nothing
 * while no client exists, and presence then never invokes its callback.
 */
package com.fenteno.rda.core.data.services.centrifuge

import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.logger.ILogService
import io.github.centrifugal.centrifuge.Client
import io.github.centrifugal.centrifuge.ClientState
import io.github.centrifugal.centrifuge.EventListener
import io.github.centrifugal.centrifuge.Options
import io.github.centrifugal.centrifuge.SubscriptionEventListener
import io.github.centrifugal.centrifuge.SubscriptionOptions
import java.net.InetSocketAddress
import java.net.Proxy

class CentrifugeClient(private val logService: ILogService) {

    companion object {
        private const val TAG = "CentrifugeClient"
    }

    /**
     * Reused across clients, so each new connection overwrites the token and proxy fields,
     * including clearing a proxy left over from an earlier connect.
     */
    private val options = Options()
    private val subOptions = SubscriptionOptions()

    private var client: Client? = null

    fun connect(
        endpoint: String,
        token: String,
        listener: EventListener,
        proxyInfo: ProxyInfo?,
    ) {
        // When a client already exists, the passed token, proxy and listener are ignored and
        // connect is simply called again.
        if (client == null) {
            options.token = token
            if (proxyInfo != null) {
                options.proxy = Proxy(
                    proxyInfo.proxyType,
                    InetSocketAddress(proxyInfo.proxyAddress, proxyInfo.proxyPort)
                )
                options.setProxyCredentials(proxyInfo.proxyUsername, proxyInfo.proxyPassword)
            } else {
                options.proxy = null
            }
            client = Client(endpoint, options, listener)
        }
        client?.connect()
    }

    fun reconnect() {
        client?.connect()
    }

    fun clientState(): ClientState? {
        return client?.state
    }

    fun subscribe(channel: String, listener: SubscriptionEventListener) {
        // Skips channels that already have a subscription on this client, so repeated calls don't
        // register duplicate listeners; with no client the safe calls make this a no-op.
        if (client?.getSubscription(channel) == null) {
            val subscription = client?.newSubscription(channel, subOptions, listener)
            subscription?.subscribe()
        }
    }

    fun publishMessage(channel: String, message: ByteArray) {
        client?.publish(
            channel,
            message
        ) { error, result ->
            if (error != null) {
                val message = error.message
                val messageCause = error.cause
                val messageLocalized = error.localizedMessage
                logService.error(
                    TAG,
                    "error publish in channel $channel: $error $message $messageCause $messageLocalized ${error.printStackTrace()}. Client state: ${client?.state}"
                )
            } else {
                logService.debug(TAG, "successfully published in channel $channel")
            }
        }
    }

    fun presence(channel: String, userId: String, channelResult: (Boolean) -> Unit) {
        // The result is true only if some connected client's user field equals userId.
        client?.presence(channel) { error, result ->
            if (error == null) {
                val user = result.clients.values.any { it.user == userId }
                channelResult(user)
            } else {
                // An error is reported as true, so callers treat the user as present whenever
                // presence can't be checked.
                channelResult(true)
            }
        }
    }

    fun disconnect() {
        client?.disconnect()
        // Dropping the reference makes the next connect build a new Client with the options it
        // sets then.
        client = null
        logService.debug(TAG, "Disconnect client...")
    }
}
