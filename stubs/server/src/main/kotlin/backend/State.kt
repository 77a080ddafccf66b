/*
 * Stand-in for the product's backend (not the product's code): the state of the backend replacement. Users, companies
 * and lines come from the seed file beside it (stubs/server/seed.json); sessions and everything the clients send are
 * kept in memory while it runs.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** A company (the client calls it a counterpart). `ownerId` is the partner company that serves it (itself if none). */
class Company {
    var id = ""
    var shortName = ""
    var fullName = ""
    var brandName = ""
    var regionName = ""
    var tin = mutableListOf<String>()
    var ownerId = ""
    var accessToServiceDesk = true
    var accessToVcs = true
    var accessToRemoteByCode = true
}

/** A seeded user (an agent). `agentType`: 1 a client user, 2 a specialist. */
class User {
    var id = ""
    var login = ""
    var password = ""
    var name = ""
    var surname = ""
    var patronymic = ""
    var email = ""
    var phone = ""
    var post = ""
    var birthday = "0001-01-01"
    var companyId = ""
    var agentType = 2
    var sessionLimit = 3
    var avatarUrl: String? = null
    var allowSearchMe = true
    var hideMyInfo = false
    /** The user's number on the outside phone line (XMPP agent cards carry it; the REST cards do not). */
    var externalSipPhone = ""

    /** The last status the user's sessions reported (1 online); sent back in the session handshake. */
    @Transient var lastStatus = 1
}

/** A support line of a provider company: its specialists answer its clients. */
class Line {
    var id = ""
    var name = ""
    var description = ""
    var companyId = ""
    var specialists = mutableListOf<String>()
    var clients = mutableListOf<String>()
    var publicLinkId = ""
}

/** The seed file: `domain` is the XMPP domain of every user. */
class Seed {
    var domain = "xmpp.local"
    var companies = mutableListOf<Company>()
    var users = mutableListOf<User>()
    var lines = mutableListOf<Line>()
}

/** A signed-in session (one per `v1/auth/login/`); `sessionId` becomes the XMPP resource `desktop-<sessionId>`. */
class Session(val token: String, val userId: String, val deviceName: String, val appType: Int) {
    val sessionId: String = nextSessionId.incrementAndGet().toString()
    val createdAt: String = Time.now()
    @Volatile var endAt: String? = null

    companion object {
        private val nextSessionId = AtomicLong(System.currentTimeMillis() / 1000 % 100000 * 100)
    }
}

class State(val seed: Seed, val raw: JsonObject) {
    val domain get() = seed.domain
    val users get() = seed.users
    val companies get() = seed.companies
    val lines get() = seed.lines

    /** Open sessions by token. */
    val sessions = ConcurrentHashMap<String, Session>()

    /** The XMPP password of each user, made at start (the auth session hands it out). */
    val xmppPasswords = ConcurrentHashMap<String, String>()

    fun user(id: String?): User? = users.firstOrNull { it.id == id }
    fun userByLogin(login: String): User? = users.firstOrNull { it.login.equals(login.trim(), ignoreCase = true) }
    fun company(id: String?): Company? = companies.firstOrNull { it.id == id }
    fun line(id: String?): Line? = lines.firstOrNull { it.id == id }

    /** Colleagues: the other users of the same company. */
    fun colleaguesOf(userId: String): List<User> {
        val me = user(userId) ?: return emptyList()
        return users.filter { it.companyId == me.companyId && it.id != userId }
    }

    fun openSessionsOf(userId: String) = sessions.values.filter { it.userId == userId }

    fun xmppPassword(userId: String): String = xmppPasswords.getOrPut(userId) { UUID.randomUUID().toString().replace("-", "") }

    companion object {
        private val gson = Gson()

        fun load(file: File): State {
            val text = file.readText()
            return State(gson.fromJson(text, Seed::class.java), gson.fromJson(text, JsonObject::class.java))
        }

        fun md5(s: String): String = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
        fun sha256(s: String): String = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
