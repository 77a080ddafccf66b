/*
 * Holds the display data for one person row (id, header, optional avatar, and a subheader with its
 * meaning), built directly or from an agent entity. Instances sort by header, compare by value and
 * can be cloned.
 */
package com.fenteno.desktop.chat.core.models

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning

/**
 * Базовая модель человека - контакта/кандидата/списка контактов
 */
open class BasePersonModel(
    val id: String,
    var header: String,
    var avatar: String?,
    var subHeader: String,
    var subHeaderMeaning: SecondLineMeaning,
) : Comparable<BasePersonModel>, Cloneable {

    /**
     * Takes the id, header and avatar from the agent's id, fullName and avatarSmall, while the
     * caller supplies the subheader and its meaning.
     */
    constructor(agent: AgentShortEntity, subHeader: String, subHeaderMeaning: SecondLineMeaning) : this(
        id = agent.id,
        header = agent.fullName,
        avatar = agent.avatarSmall,
        subHeader = subHeader,
        subHeaderMeaning = subHeaderMeaning,
    )

    override fun compareTo(other: BasePersonModel): Int {
        // Case is ignored, so "anna" and "Anna" compare as 0 and sort together.
        return this.header.compareTo(other.header, ignoreCase = true)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BasePersonModel) return false

        // subHeaderMeaning is not compared, so models that differ only in it are equal.
        if (id != other.id) return false
        if (header != other.header) return false
        if (avatar != other.avatar) return false
        if (subHeader != other.subHeader) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + header.hashCode()
        // A null avatar hashes to 0 through Kotlin's nullable hashCode extension.
        result = 31 * result + avatar.hashCode()
        result = 31 * result + subHeader.hashCode()
        return result
    }

    public override fun clone(): Any {
        return super.clone()
    }
}
