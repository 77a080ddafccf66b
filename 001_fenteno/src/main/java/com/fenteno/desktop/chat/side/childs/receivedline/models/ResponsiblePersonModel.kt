/*
 * Holds one responsible person for display: an id, name, avatar, post text and optional post type,
 * filled from an agent and a responsible entity. Sorting goes by name and then by post. Equality
 * compares all five fields.
 */
package com.fenteno.desktop.chat.side.childs.receivedline.models

import com.fenteno.desktop.app.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.PostType

class ResponsiblePersonModel (
    val id: String,
    var name: String,
    var avatar: String,
    var post: String,
    var type: PostType?
) : Comparable<ResponsiblePersonModel>, Cloneable {

    /**
     * A null responsiblePost becomes an empty string, so post is never null. The type is whatever
     * PostType.fromString returns for postType.
     */
    constructor(entity: AgentEntity, postEntity: ResponsibleEntity) : this(
        id = entity.id,
        name = entity.fullName,
        avatar = entity.avatarSmall,
        post = postEntity.responsiblePost.orEmpty(),
        type = PostType.fromString(postEntity.postType)
    )

    // Легкая оболочка для вывода ответственных в список сортированным образом
    override fun compareTo(other: ResponsiblePersonModel): Int {
        // The name comparison is case-sensitive. The post comparison is not, so "Anna"/"Manager"
        // and "Anna"/"manager" compare as 0. Ties on name and post give 0 whatever the ids are.
        val byName = name.compareTo(other.name)
        return if (byName != 0) byName
        else post.compareTo(other.post, true)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponsiblePersonModel) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (avatar != other.avatar) return false
        if (post != other.post) return false
        if (type != other.type) return false
        return true
    }

    // type не участвует в хэшКоде
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + post.hashCode()
        return result
    }

    /**
     * Because the class declares Cloneable, Object.clone makes a shallow copy without throwing,
     * and the copy shares the same field references.
     */
    override fun clone(): Any {
        return super.clone()
    }

}
