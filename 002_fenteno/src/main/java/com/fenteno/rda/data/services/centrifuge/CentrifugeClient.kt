/*
 * Wraps a single Centrifuge client. connect creates the client once, with the token and connection
 * listener, and later calls reuse it until disconnect clears it. subscribe, publishMessage and
 * presence all go through that client and do nothing while no client exists, so connect must come
 * first. Publish outcomes are only logged, and presence answers arrive asynchronously through the
 * callback.
 */
package com.fenteno.rda.data.services.centrifuge

import com.fenteno.desktop.base.utils.LogUtils
import io.github.centrifugal.centrifuge.Client
import io.github.centrifugal.centrifuge.ClientState
import io.github.centrifugal.centrifuge.EventListener
import io.github.centrifugal.centrifuge.Options
import io.github.centrifugal.centrifuge.SubscriptionEventListener
import io.github.centrifugal.centrifuge.SubscriptionOptions

class CentrifugeClient {

    private val options: Options = Options()
    private val subOptions = SubscriptionOptions()

    private var client: Client? = null

    /**
     * The token and listener are applied only when no client exists. A second call with different
     * values reconnects the existing client and ignores them.
     */
    fun connect(endpoint: String, token: String, listener: EventListener) {
        if (client == null) {
            options.token = token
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
        // A channel already subscribed on this client is skipped, so repeated calls create no
        // duplicate subscriptions. Every subscription shares subOptions.
        if (client?.getSubscription(channel) == null) {
            client?.newSubscription(channel, subOptions, listener)?.subscribe()
        }
    }

    fun publishMessage(channel: String, message: ByteArray) {
        client?.publish(channel, message) { error, result ->
            if (error != null) {
                LogUtils.error(TAG, "error publish in channel $channel: $error ${error.message} ${error.cause} ${error.localizedMessage} ${error.printStackTrace()}. Client state: ${client?.state}")
            } else {
                LogUtils.debug(TAG, "successfully published in channel $channel")
            }
        }
    }

    // Reports whether userId is present in the channel; a failed request counts as present.
    fun presence(channel: String, userId: String, channelResult: (Boolean) -> Unit) {
        client?.presence(channel) { error, result ->
            if (error != null) {
                channelResult(true)
            } else {
                channelResult(
                    result.clients.values.any {
                        it.user == userId
                    }
                )

            }
        }
    }

    fun disconnect() {
        client?.disconnect()
        // Clearing the reference lets the next connect build a new client with the token it is
        // given.
        client = null
        LogUtils.debug(TAG, "Disconnect client...")
    }

    companion object {
        private const val TAG = "CentrifugeClient"
    }

}
