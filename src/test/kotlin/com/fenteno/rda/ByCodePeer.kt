package com.fenteno.rda

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.services.api.NoIPApiService
import com.fenteno.rda.core.data.services.api.interceptors.NoIPApiInterceptors
import com.fenteno.rda.core.data.services.api.requests.RegistrationRequests
import com.fenteno.rda.core.data.services.centrifuge.CentrifugeChannels
import com.fenteno.rda.core.data.services.centrifuge.CentrifugeClient
import com.fenteno.rda.core.data.services.noip.NoIPService
import com.fenteno.rda.core.utils.hmacSha256
import com.fenteno.rda.entities.NoIpEndpointEntity
import com.fenteno.rda.entities.RegistrationData
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.jupiter.api.Assertions.assertNotNull
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessMessage

/**
 * The other side of a by-code session in a job test: another machine registered at the backend's remote-access API and
 * connected to its Centrifugo with the program's own NoIPApiService, CentrifugeClient and NoIPService. It sends
 * RemoteAccessMessages to a user's channel and collects those addressed to it.
 */
class ByCodePeer(base: String, machine: String) {
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    private val log = proxy<ILogService> { null }
    private val context = proxy<IApplicationContext> { if (it == "getUserAgentValue") "job-test peer" else null }
    private val api = NoIPApiService(context, log, OkHttpClient.Builder().addInterceptor(NoIPApiInterceptors(context)).build())
    private val noip = NoIPService(log, CentrifugeClient(log))
    private val channels = CentrifugeChannels()
    val received = LinkedBlockingQueue<RemoteAccessMessage>()

    val registration: RegistrationData
    val userId get() = registration.userId
    val code get() = registration.machineHumanId
    val rda: NoIpEndpointEntity get() = registration.rda.first()

    init {
        api.createApiClient(base)
        val response = runBlocking {
            api.getApi().registration(RegistrationRequests(null, machine, "job test", hmacSha256("job test$machine", "job-test peer")))
        }
        fun endpoint(e: com.fenteno.rda.core.data.services.api.responses.RdaEndpointResponse) =
            NoIpEndpointEntity(e.host, e.port, e.protocol, e.secure, e.url)
        registration = RegistrationData(response.apiToken, response.machineHumanId, response.rda.map(::endpoint), response.userId,
            endpoint(response.centrifugeData))
        noip.initCentrifugeChannels(channels)
        CoroutineScope(Dispatchers.Default).launch {
            for ((data, _) in channels.messagesChannel) RemoteAccessMessage.parseFrom(data).takeIf { it.to == userId }?.let(received::add)
        }
        // The other channels are drained so that the client's callbacks never wait on them.
        CoroutineScope(Dispatchers.Default).launch { for (s in channels.connectionStateChannel) Unit }
        CoroutineScope(Dispatchers.Default).launch { for (p in channels.presenceChannel) Unit }
        CoroutineScope(Dispatchers.Default).launch { for (e in channels.errorChannel) Unit }
        noip.connect(registration)
    }

    fun send(to: String, build: RemoteAccessMessage.Builder.() -> Unit) = runBlocking {
        noip.publish("user:$to", RemoteAccessMessage.newBuilder().setFrom(userId).setTo(to).apply(build).build().toByteArray())
    }

    /** The next message to this peer of the given kind (others before it are skipped). */
    fun next(case: RemoteAccessMessage.MessageTypeCase, seconds: Long = 60): RemoteAccessMessage {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            val m = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS) ?: break
            if (m.messageTypeCase == case) return m
        }
        return assertNotNull(null, "no $case came") as Nothing
    }

    fun close() = noip.disconnect()
}
