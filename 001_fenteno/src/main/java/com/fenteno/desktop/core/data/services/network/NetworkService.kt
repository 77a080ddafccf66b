/*
 * Checks whether a host and port can be reached and reports the outcome as a HostCheckResult with
 * timing and remote address; it also forwards route lookups to the API service.
 * checkHostConnection sends TCP checks either to a plain socket connect or, when a proxy host and
 * a non-direct proxy type are stored, to a socket opened to the proxy that then runs a SOCKS5
 * handshake or an HTTP CONNECT request. Every other protocol is probed with an HTTPS request
 * through OkHttp. setupProxy changes the proxy fields and rebuilds the OkHttp client, so its last
 * call shapes every later check. Failed checks come back as results with isAvailable false rather
 * than as exceptions.
 */
package com.fenteno.desktop.core.data.services.network

import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.app.enums.Protocol
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.api.interceptors.IpAddressInterceptor
import com.fenteno.desktop.logger.ILogService
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.util.Base64
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The context parameter is not stored; it only supplies the TLS specs, socket factory and trust
 * manager for the initial OkHttp client.
 */
class NetworkService @Inject constructor(
    context: IApplicationContext,
    private val connectApiService: ConnectApiService,
    private val logService: ILogService,
) : INetworkService {

    /**
     * Both values are milliseconds: 30 s bounds reads on OkHttp and on proxy sockets, 5 s bounds
     * every connect, direct or to a proxy.
     */
    private val readTimeout = 30_000L
    private val checkHostTimeout = 5_000L

    /**
     * setupProxy replaces this client through newBuilder, which keeps the TLS settings, timeouts
     * and IpAddressInterceptor and changes only the proxy settings.
     */
    private var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(checkHostTimeout, TimeUnit.MILLISECONDS)
        .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
        .connectionSpecs(context.sslContext.sslSpecs)
        .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
        .addNetworkInterceptor(IpAddressInterceptor())
        .build()

    /**
     * Until setupProxy is called, all checks go direct.
     */
    private var proxyConnectionType: PrefsProxyConnectionType = PrefsProxyConnectionType.WITHOUT_PROXY
    /**
     * Set from the given Proxy only when setupProxy receives both a proxy and an authenticator,
     * and reset to DIRECT for WITHOUT_PROXY; the TCP path uses a proxy only while this is not
     * DIRECT.
     */
    private var proxyType: Proxy.Type = Proxy.Type.DIRECT
    private var proxyHost: String? = null
    private var proxyPort: Int = 0
    /**
     * Username and password are sent, in SOCKS5 or HTTP form, only when both are non-null.
     */
    private var proxyUserName: String? = null
    private var proxyPassword: String? = null

    override fun checkHostConnection(
        address: String,
        port: Int,
        protocol: Protocol
    ): INetworkService.Companion.HostCheckResult {
        // Example: TCP with proxyHost set and proxyType SOCKS goes through the SOCKS5 path, while
        // TCP with proxyHost null connects directly whatever proxyType holds.
        return when (protocol) {
            Protocol.TCP -> {
                // Выбираем метод проверки TCP
                if (proxyHost != null && proxyType != Proxy.Type.DIRECT) {
                    checkHostWithSocketProxy(address, port)
                } else {
                    checkHostWithSocket(address, port)
                }
            }
            else -> {
                // Для остальных протоколов используем OkHttp (HTTPS)
                checkHostWithOkHttp(address, port)
            }
        }
    }

    /**
     * Проверяет TCP соединение через Socket
     */
    private fun checkHostWithSocket(host: String, port: Int): INetworkService.Companion.HostCheckResult {
        val responseTimeStarted = System.currentTimeMillis()

        return try {
            // use closes the socket once the result is built or connect throws; a refused,
            // timed-out or unresolvable target ends in the catch below with the exception message.
            Socket().use { socket ->
                socket.connect(InetSocketAddress(host, port), checkHostTimeout.toInt())
                val responseTime = System.currentTimeMillis() - responseTimeStarted

                INetworkService.Companion.HostCheckResult(
                    host = host,
                    port = port,
                    isAvailable = true,
                    responseTime = responseTime,
                    protocolName = "TCP",
                    ipAddr = socket.remoteSocketAddress.toString().split("/").lastOrNull()
                )
            }
        } catch (e: Exception) {
            INetworkService.Companion.HostCheckResult(
                host = host,
                port = port,
                isAvailable = false,
                error = e.message,
                protocolName = "TCP"
            )
        }
    }


    /**
     * Проверяет TCP соединение через прокси
     */
    private fun checkHostWithSocketProxy(host: String, port: Int): INetworkService.Companion.HostCheckResult {
        val responseTimeStarted = System.currentTimeMillis()

        return try {
            // The socket connects to the proxy, not the target, so the measured time covers the
            // proxy connect plus the whole handshake.
            Socket().use { socket ->
                socket.connect(InetSocketAddress(proxyHost, proxyPort), checkHostTimeout.toInt())
                socket.soTimeout = readTimeout.toInt()

                // A SOCKS proxy type goes to the SOCKS5 handshake; any other non-direct type, such
                // as HTTP, goes to a CONNECT request.
                if (proxyType == Proxy.Type.SOCKS) {
                    checkHostWithSocks5(socket, host, port, responseTimeStarted)
                } else {
                    checkHostWithHttpProxy(socket, host, port, responseTimeStarted)
                }
            }
        } catch (e: Exception) {
            INetworkService.Companion.HostCheckResult(
                host = host,
                port = port,
                isAvailable = false,
                error = e.message,
                protocolName = "TCP"
            )
        }
    }

    /**
     * Проверяет через SOCKS5 прокси
     */
    private fun checkHostWithSocks5(
        socket: Socket,
        host: String,
        port: Int,
        responseTimeStarted: Long
    ): INetworkService.Companion.HostCheckResult {
        // The handshake has up to three exchanges in fixed order: method greeting, optional
        // username/password subnegotiation, then the CONNECT request and its reply.
        try {
            val inputStream = socket.getInputStream()
            val outputStream = socket.getOutputStream()

            // SOCKS5 приветствие (версия 5)
            val greeting = if (proxyUserName != null && proxyPassword != null) {
                // С аутентификацией
                byteArrayOf(0x05, 0x02, 0x00, 0x02) // версия 5, 2 метода: без аутентификации и по user/pass
            } else {
                // Без аутентификации
                byteArrayOf(0x05, 0x01, 0x00) // версия 5, 1 метод: без аутентификации
            }

            outputStream.write(greeting)
            outputStream.flush()

            // Читаем ответ
            val greetingResponse = ByteArray(2)
            // The reply is two bytes: protocol version and the method the server chose.
            inputStream.read(greetingResponse)

            if (greetingResponse[0].toInt() != 0x05) {
                throw IOException("Invalid SOCKS5 version")
            }

            // Проверяем аутентификацию
            if (greetingResponse[1].toInt() == 0x02) {
                // Требуется аутентификация по паролю
                if (proxyUserName == null || proxyPassword == null) {
                    throw IOException("SOCKS5 server requires authentication but no credentials provided")
                }

                // Формируем запрос аутентификации
                val authRequest = ByteArrayOutputStream().apply {
                    write(0x01) // Версия аутентификации
                    val userNameBytes = proxyUserName!!.toByteArray()
                    write(userNameBytes.size)
                    write(userNameBytes)
                    val passwordBytes = proxyPassword!!.toByteArray()
                    write(passwordBytes.size)
                    write(passwordBytes)
                }.toByteArray()

                outputStream.write(authRequest)
                outputStream.flush()

                // Читаем ответ аутентификации
                val authResponse = ByteArray(2)
                inputStream.read(authResponse)

                // The second reply byte is the status, where zero means the login was accepted.
                if (authResponse[1].toInt() != 0x00) {
                    throw IOException("SOCKS5 authentication failed")
                }
            } else if (greetingResponse[1].toInt() != 0x00) {
                throw IOException("SOCKS5 authentication method not supported")
            }

            // Запрос на подключение (CONNECT)
            val connectRequest = ByteArrayOutputStream().apply {
                write(0x05) // Версия
                write(0x01) // CONNECT
                write(0x00) // Резерв

                // Тип адреса
                val ipAddress = try {
                    InetAddress.getByName(host)
                } catch (e: Exception) {
                    null
                }

                if (ipAddress != null && ipAddress.address.size == 4) {
                    write(0x01) // IPv4
                    write(ipAddress.address)
                } else if (ipAddress != null && ipAddress.address.size == 16) {
                    write(0x04) // IPv6
                    write(ipAddress.address)
                } else {
                    write(0x03) // Domain name
                    val hostBytes = host.toByteArray()
                    write(hostBytes.size)
                    write(hostBytes)
                }

                // Порт (big-endian)
                write(port shr 8 and 0xFF)
                write(port and 0xFF)
            }.toByteArray()

            outputStream.write(connectRequest)
            outputStream.flush()

            // Читаем ответ на подключение
            val connectResponse = ByteArray(4)
            // These four bytes are version, status, reserved byte and the type of the bound
            // address that follows.
            inputStream.read(connectResponse)

            if (connectResponse[0].toInt() == 0x05 && connectResponse[1].toInt() == 0x00) {
                // Успешное подключение
                val addrType = connectResponse[3].toInt()

                // The bound address and port are read and discarded according to their type; an
                // unknown type reads nothing more.
                when (addrType) {
                    0x01 -> { // IPv4
                        val buffer = ByteArray(6) // 4 байта IPv4 + 2 байта порт
                        inputStream.read(buffer)
                    }
                    0x03 -> { // Domain
                        val domainLength = inputStream.read()
                        // One length byte was already read, so the buffer holds the domain plus
                        // two port bytes.
                        val buffer = ByteArray(domainLength + 2) // домен + порт
                        inputStream.read(buffer)
                    }
                    0x04 -> { // IPv6
                        val buffer = ByteArray(18) // 16 байт IPv6 + 2 байта порт
                        inputStream.read(buffer)
                    }
                }

                val responseTime = System.currentTimeMillis() - responseTimeStarted

                return INetworkService.Companion.HostCheckResult(
                    host = host,
                    port = port,
                    isAvailable = true,
                    responseTime = responseTime,
                    protocolName = "TCP",
                    ipAddr = socket.remoteSocketAddress.toString().split("/").lastOrNull()
                )
            } else {
                // The status byte is printed as a signed Byte value.
                throw IOException("SOCKS5 connection failed: ${connectResponse[1]}")
            }
        } catch (e: Exception) {
            // Exceptions pass up to checkHostWithSocketProxy, which turns them into an unavailable
            // result.
            throw e
        }
    }

    /**
     * Проверяет через HTTP/HTTPS прокси
     */
    private fun checkHostWithHttpProxy(
        socket: Socket,
        host: String,
        port: Int,
        responseTimeStarted: Long
    ): INetworkService.Companion.HostCheckResult {
        return try {
            // Replaces the 30 s read timeout set by the caller, so the proxy's reply must arrive
            // within 15 s.
            socket.soTimeout = 15000

            val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
            val writer = BufferedWriter(OutputStreamWriter(socket.getOutputStream()))

            // Формируем HTTP CONNECT запрос
            val requestBuilder = StringBuilder().apply {
                // The request asks the proxy to open a tunnel to host:port and ends with the blank
                // line appended below.
                append("CONNECT $host:$port HTTP/1.1\r\n")
                append("Host: $host:$port\r\n")
                append("User-Agent: ProxyChecker/1.0\r\n")
                append("Connection: close\r\n")

                if (proxyUserName != null && proxyPassword != null) {
                    val auth = "$proxyUserName:$proxyPassword"
                    // Basic credentials are the Base64 of the UTF-8 bytes of "user:password".
                    val encodedAuth = Base64.getEncoder().encodeToString(auth.toByteArray())
                    append("Proxy-Authorization: Basic $encodedAuth\r\n")
                }

                append("\r\n")
            }

            val connectRequest = requestBuilder.toString()
            writer.write(connectRequest)
            writer.flush()

            // Читаем ответ
            val responseLine = reader.readLine() ?: return createErrorResult(
                host, port,
                "No response from proxy"
            )

            // E.g. "HTTP/1.1 200 Connection established" yields 200.
            val statusCode = parseStatusCode(responseLine)

            // Any 2xx status counts as an open tunnel to the target.
            if (statusCode in 200..299) {
                // Успешное подключение через прокси
                val responseTime = System.currentTimeMillis() - responseTimeStarted

                return INetworkService.Companion.HostCheckResult(
                    host = host,
                    port = port,
                    isAvailable = true,
                    responseTime = responseTime,
                    protocolName = "TCP",
                    ipAddr = socket.inetAddress?.hostAddress ?: "unknown"
                )
            } else {
                // Ошибка от прокси
                val fullResponse = StringBuilder(responseLine)
                var line: String?
                try {
                    // Header lines are read until the blank line or end of stream, and read errors
                    // are ignored; the error result reports only the status line.
                    while (reader.readLine().also { line = it } != null) {
                        if (line!!.isEmpty()) break
                        fullResponse.append("\n").append(line)
                    }
                } catch (e: Exception) {
                    // Игнорируем ошибки чтения
                }

                return createErrorResult(
                    host, port,
                    "Proxy returned: $responseLine"
                )
            }
        } catch (e: Exception) {
            return createErrorResult(
                host, port,
                "Connection error: ${e.message}"
            )
        } finally {
            // The socket is closed here on every outcome, including success.
            try {
                socket.close()
            } catch (e: Exception) {
                // Игнорируем ошибки закрытия сокета
            }
        }
    }

    /**
     * Создает результат с ошибкой
     */
    private fun createErrorResult(host: String, port: Int, error: String): INetworkService.Companion.HostCheckResult {
        // Results built here always name TCP and carry no response time.
        return INetworkService.Companion.HostCheckResult(
            host = host,
            port = port,
            isAvailable = false,
            error = error,
            protocolName = "TCP"
        )
    }

    /**
     * Парсит код статуса из строки ответа
     */
    private fun parseStatusCode(responseLine: String): Int {
        return try {
            // The second space-separated token is the status, e.g. "HTTP/1.1 407 Proxy
            // Authentication Required" gives 407; a missing or non-numeric token gives 0, which
            // the caller treats as failure.
            responseLine.split(" ").getOrNull(1)?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Проверяет через OkHttp (HTTPS)
     */
    private fun checkHostWithOkHttp(host: String, port: Int): INetworkService.Companion.HostCheckResult {
        val responseTimeStarted = System.currentTimeMillis()

        return try {
            // OkHttp ожидает URL, поэтому формируем его
            val protocol = "https"
            val url = "$protocol://$host:$port"

            val request = Request.Builder()
                .url(url)
                .build()

            // Any HTTP response, including 4xx or 5xx, counts as available; the status code goes
            // into httpCode, and use closes the response.
            okHttpClient.newCall(request).execute().use { response ->
                val responseTime = System.currentTimeMillis() - responseTimeStarted

                INetworkService.Companion.HostCheckResult(
                    host = host,
                    port = port,
                    isAvailable = true,
                    responseTime = responseTime,
                    requestUrl = response.request.url.toString(),
                    protocolName = response.protocol.name,
                    httpCode = response.code.toString(),
                    handshakeTlsVersion = response.handshake?.tlsVersion.toString(),
                    handshakeCipherSuite = response.handshake?.cipherSuite.toString(),
                    ipAddr = response.headers.firstOrNull { it.first == "X-Remote-IP" }?.second
                )
            }
        } catch (e: Exception) {
            // Unlike the TCP paths, the HTTPS failure result carries the elapsed time and no
            // protocol name.
            val responseTime = System.currentTimeMillis() - responseTimeStarted
            INetworkService.Companion.HostCheckResult(
                host = host,
                port = port,
                isAvailable = false,
                responseTime = responseTime,
                error = e.message
            )
        }
    }

    /**
     * Stores the values read by the TCP paths and rebuilds the OkHttp client used by the HTTPS
     * path.
     */
    override fun setupProxy(
        proxyConnectionType: PrefsProxyConnectionType,
        proxyHost: String?,
        proxyPort: Int,
        proxyUserName: String?,
        proxyPassword: String?,
        proxy: Proxy?,
        authenticator: Authenticator?
    ) {
        this.proxyConnectionType = proxyConnectionType
        this.proxyHost = proxyHost
        this.proxyPort = proxyPort
        this.proxyUserName = proxyUserName
        this.proxyPassword = proxyPassword

        if (proxyConnectionType == PrefsProxyConnectionType.WITHOUT_PROXY) {
            this.proxyType = Proxy.Type.DIRECT
            okHttpClient = okHttpClient.newBuilder()
                .proxy(null)
                .build()
        } else if (proxy != null && authenticator != null) {
            proxy.type()?.let { this.proxyType = it }
            okHttpClient = okHttpClient.newBuilder()
                .proxy(proxy)
                .proxyAuthenticator(authenticator)
                .build()
        } else {
            okHttpClient = okHttpClient.newBuilder()
                .proxy(null)
                .build()
        }
    }

    /**
     * The password is left out of the line, which is also written to the debug log.
     */
    override fun getProxySettingsLine(): String {
        val proxySettings = "Proxy: " +
                "mode=${proxyConnectionType} " +
                "host=${proxyHost} " +
                "port=${proxyPort} " +
                "username=${proxyUserName}"

        logService.debug("Network service", proxySettings)
        return proxySettings
    }

    /**
     * getRoute runs on the calling thread; onFinish is called exactly once, with two nulls when
     * the lookup throws, else with the route's rest and rda values.
     */
    override fun doRouterRequest(login: String, onFinish: (String?, String?) -> Unit) {
        val route = try {
            connectApiService.getRoute(login)
        } catch (exception: Exception) {
            onFinish(null, null)
            return
        }
        onFinish(route.rest, route.rda)
    }
}
