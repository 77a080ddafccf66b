/*
 * Stand-in for the product's backend (not the product's code): the JSON shapes the client reads, built from the
 * backend's state. Every field the client reads is sent ("", 0, false, [] rather than left out).
 */
package backend

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object Time {
    private val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSxxx").withZone(ZoneOffset.UTC)

    /** `yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ`, the client's API time pattern. */
    fun now(): String = format.format(Instant.now())
    fun of(millis: Long): String = format.format(Instant.ofEpochMilli(millis))
    fun millis(text: String?): Long? = try { text?.let { Instant.from(format.parse(it)).toEpochMilli() } } catch (_: Exception) { null }

    /** `<sec>.<usec>`, the XMPP `microtime` attribute. */
    fun microtime(millis: Long = System.currentTimeMillis()): String = "${millis / 1000}.${"%06d".format(millis % 1000 * 1000)}"
}

fun obj(vararg pairs: Pair<String, Any?>): MutableMap<String, Any?> = linkedMapOf(*pairs)

object Shapes {
    fun counterpartShort(c: Company?) = obj(
        "id" to (c?.id ?: ""), "short_name" to (c?.shortName ?: ""), "brand_name" to (c?.brandName ?: ""),
        "region_name" to (c?.regionName ?: "")
    )

    fun counterpart(state: State, c: Company) = obj(
        "id" to c.id, "full_name" to c.fullName, "short_name" to c.shortName, "brand_name" to c.brandName,
        "region_name" to c.regionName, "tin" to c.tin, "its_info" to emptyList<Any>(), "parameters" to emptyList<Any>(),
        "responsible" to emptyList<Any>(), "counterpart_owner" to counterpartShort(state.company(c.ownerId) ?: c)
    )

    fun agent(state: State, u: User): MutableMap<String, Any?> {
        val company = state.company(u.companyId)
        return obj(
            "id" to u.id, "login" to u.login, "name" to u.name, "surname" to u.surname, "patronymic" to u.patronymic,
            "email" to u.email, "phone" to u.phone, "post" to u.post, "birthday" to u.birthday,
            "avatar_url" to u.avatarUrl, "avatar_small_url" to u.avatarUrl,
            "counterpart" to counterpartShort(company), "counterpart_owner" to counterpartShort(state.company(company?.ownerId) ?: company),
            "department" to null, "has_mobile_device" to false, "xmpp_domain" to state.domain, "utc_time_offset" to 0,
            "time_zone" to "UTC", "last_session_end" to null, "agent_type" to u.agentType, "is_deleted" to false
        )
    }

    fun agentShort(state: State, u: User): MutableMap<String, Any?> {
        val company = state.company(u.companyId)
        return obj(
            "id" to u.id, "login" to u.login, "name" to u.name, "surname" to u.surname, "patronymic" to u.patronymic,
            "email" to u.email, "phone" to u.phone, "post" to u.post, "birthday" to u.birthday,
            "avatar_url" to u.avatarUrl, "avatar_small_url" to u.avatarUrl,
            "counterpart_id" to u.companyId, "counterpart_owner_id" to (company?.ownerId?.ifEmpty { null } ?: u.companyId)
        )
    }

    /** An endpoint: host may carry the port, since the client leaves `port` out of most URLs it builds. */
    fun endpoint(host: String, port: Int, url: String, protocol: String, domain: String? = null) =
        obj("domain" to domain, "host" to host, "port" to port, "url" to url, "protocol" to protocol, "secure" to false)
}
