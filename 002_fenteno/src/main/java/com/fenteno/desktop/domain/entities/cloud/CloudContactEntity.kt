/*
 * Base for cloud contacts. It holds the agent identity, department and time zone fields that
 * subclasses pass in, derives a display name and the contact's current local time, and uses
 * agentId as the chat id unless a subclass overrides it. Each subclass implements copy to return a
 * new instance of its own type.
 */
package com.fenteno.desktop.domain.entities.cloud

import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.utils.toServer
import com.fenteno.desktop.utils.withDelta
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

abstract class CloudContactEntity(
    val agentId: String,
    val avatarOriginal: String,
    val avatarSmall: String,
    val name: String,
    val surname: String,
    val lastName: String,
    val counterpartName: String,
    val post: String,
    val departmentID: String?,
    val departmentName: String?,
    val timeZone: String,
    val utcTimeOffset: Int
) : IChatEntity {

    val displayName: String
        get() {
            // Only the ends are trimmed, so an empty middle part leaves a double space: surname
            // "A", empty name and lastName "C" give "A  C".
            val fullName = "$surname $name $lastName".trim()
            return if (fullName.isEmpty()) lastName.trim() else fullName
        }

    override val chatId: String
        get() = agentId

    // Uses the numeric UTC offset when set, otherwise parses the "+HH:MM"/"-HH:MM" time zone string.
    val localTime: DateTime
        get() {
            // An offset of exactly zero is treated as unset, so a contact at UTC+0 takes the
            // time-zone-string branch. The offset is added as seconds.
            return if (utcTimeOffset != 0) {
                toServer(DateTime(DateTimeZone.UTC)).plusSeconds(utcTimeOffset)
            } else {
                val isPlus = timeZone.contains("+")
                val planToReplace = if (isPlus) "+" else "-"
                // For example, "+05:30" gives [5, 30], and "-03:00" gives [3, 0], which is negated
                // below to -3 hours and 0 minutes. A string without ":" makes splitList[1] throw,
                // and any non-digit part makes toInt throw.
                val splitList = timeZone.replace(planToReplace, "").split(":").map { it.toInt() }
                return withDelta(
                    DateTime(DateTimeZone.UTC)
                ).withZone(
                    DateTimeZone.forOffsetHoursMinutes(
                        if (isPlus) splitList[0] else -splitList[0],
                        if (isPlus) splitList[1] else -splitList[1]
                    )
                )
            }
        }

    abstract fun copy(): CloudContactEntity
}
