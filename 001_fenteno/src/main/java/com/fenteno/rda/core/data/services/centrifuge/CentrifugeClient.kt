/*
 * Holds one Centrifuge client for the app. The first connect builds it from the endpoint, token
 * and listener, and every later call reuses that instance. Subscribe, publish, presence and
 * reconnect silently do nothing until a client exists. Disconnect drops the instance, so the next
 * connect creates a new client with the new token.
 */
package com.fenteno.rda.core.data.services.centrifuge

import com.fenteno.desktop.logger.ILogService
import io.github.centrifugal.centrifuge.Client
import io.github.centrifugal.centrifuge.ClientState
import io.github.centrifugal.centrifuge.EventListener
import io.github.centrifugal.centrifuge.Options
import io.github.centrifugal.centrifuge.SubscriptionEventListener
import io.github.centrifugal.centrifuge.SubscriptionOptions

class CentrifugeClient (
    private val logService: ILogService
) {
    companion object {
        private const val TAG = "CentrifugeClient"
    }

    private val options = Options()
    private val subOptions = SubscriptionOptions()

    private var client: Client? = null

    fun connect(
        endpoint: String,
        token: String,
        listener: EventListener,
    ) {
        // While a client exists, the endpoint, token and listener passed here are ignored and the
        // existing client just connects again; call disconnect first to change them.
        client ?: {
            options.token = token
            client = Client(endpoint, options, listener)
        }()
        client?.connect()
    }

    fun reconnect() {
        client?.connect()
    }

    fun clientState(): ClientState? = client?.state

    fun subscribe(channel: String, listener: SubscriptionEventListener) {
        // Without a prior connect there is no client, so no subscription is made.
        client?.let { clientInst ->
            // подписываемся только если подписки на канал ещё нет
            if (clientInst.getSubscription(channel) == null) {
                val sub = clientInst.newSubscription(
                    channel,
                    subOptions,
                    listener
                )
                sub?.subscribe()
            }
        }
    }

    fun publishMessage(channel: String, message: ByteArray) {
        client?.publish(channel, message) { centrifugeError, bool ->
            centrifugeError.takeIf { it != null }?.let {
                logService.error(
                    TAG,
                    "error publish in channel $channel: $it ${it.message} ${it.cause} ${it.localizedMessage} ${it.printStackTrace()}. Client state: ${client?.state}"
                )
            } ?: run {
                logService.debug(TAG, "successfully published in channel $channel")
            }
        }
    }

    fun presence(channel: String, userId: String, channelResult: (Boolean) -> Unit) {
        client?.let { clientInst ->
            clientInst.presence(channel) { error, result ->
                error?.let {
                    channelResult(true)
                } ?: run {
                    channelResult(result.clients.any { it.value.user == userId })
                }
            }
        }
    }

    fun disconnect() {
        client?.disconnect()
        client = null
        logService.debug(TAG, "Disconnect client...")
    }
}
