package com.fenteno.desktop.core.data.repositories.businesscontact

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.core.data.factory.BusinessContactEntityFactory
import com.fenteno.desktop.core.data.factory.CloudBusinessContactEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.api.ApiService
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.logger.ILogService
import java.io.File
import java.lang.reflect.Proxy
import javafx.beans.property.SimpleObjectProperty
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import java.security.KeyStore
import okhttp3.ConnectionSpec
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class BusinessContactUnreadTest {

    @TempDir
    lateinit var dir: File

    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args) } as T

    @Test
    fun `new messages of a contact count as unread until the counter is reset, and the reset tells the chat`() {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        val tls = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
        val ssl = object : ISSLContext {
            override val context = tls
            override val sslTrustManager = tmf.trustManagers[0] as X509TrustManager
            override val sslFactory = tls.socketFactory
            override val sslSpecs = listOf(ConnectionSpec.CLEARTEXT)
        }
        val context = stub<IApplicationContext> { name, _ ->
            when (name) {
                "getSslContext" -> ssl
                "getRouterUrl" -> "http://127.0.0.1:9/"
                "getSharedDirPath", "getProfilesDirPath" -> dir.path + File.separator
                "getEnableLocalDbEncryption" -> false
                else -> throw UnsupportedOperationException(name)
            }
        }
        val log = stub<ILogService> { _, _ -> null }
        val db = DatabaseService(context).apply { prepareDataDatabase("me") }
        val reads = mutableListOf<List<Any?>>()
        val xmpp = stub<IXmppService> { name, args -> if (name == "fireOnReadMessage") reads.add(args!!.toList()); null }
        val currentUser = stub<ICurrentUserRepository> { name, _ -> if (name == "getCurrentUserID") "me" else null }
        val agents = stub<IAgentRepository> { _, _ -> null }
        val api = ConnectApiService(
            ApiService(context, db, log, HttpLoggingInterceptor(), stub<IApiExceptionsNotifier> { _, _ -> SimpleObjectProperty<Int>() }),
            xmpp, context, log
        )
        val repository = BusinessContactRepository(
            db, agents, stub<ICounterpartRepository> { _, _ -> null }, api, xmpp, currentUser,
            BusinessContactEntityFactory(agents), CloudBusinessContactEntityFactory(), LinkedMessageInfoFactory(), log
        )

        repository.saveCloudBusinessContact("bc1", 1, 1, false)
        repository.incrementUnreadCounter("bc1", "m1")
        repository.incrementUnreadCounter("bc1", "m2")
        assertEquals(2, repository.totalUnreadMessages)
        assertEquals(listOf("bc1"), repository.listUnreadBusinessContact)

        repository.setPinChat(true, "bc1", 3)
        assertEquals(3, repository.getPinPosition("bc1"))
        repository.setPinChat(false, "bc1")
        assertNull(repository.getPinPosition("bc1"))

        repository.setUnreadCounter("bc1")
        assertEquals(0, repository.businessContactsUnreadCounters)
        assertEquals(listOf<List<Any?>>(listOf("bc1", "me")), reads)
        db.close()
    }
}
