/*
 * Holds one responsible person for the side panel, built directly or from an agent and its
 * responsibility record, with an empty post when none is given. People are ordered by name and
 * then post, and equals compares all five fields.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.models

import com.fenteno.desktop.data.enums.PostType
import com.fenteno.desktop.domain.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity

class ResponsiblePersonModel(
    val id: String,
    var name: String,
    var avatar: String,
    var post: String,
    var type: PostType?
) : Comparable<ResponsiblePersonModel>, Cloneable {

    constructor(entity: AgentEntity, postEntity: ResponsibleEntity) : this(
        id = entity.id,
        name = entity.fullName,
        avatar = entity.avatarSmall,
        post = postEntity.responsiblePost ?: "",
        type = PostType.fromString(postEntity.postType),
    )

    /**
     * Names are compared case-sensitively first, and only equal names fall back to post with case
     * ignored, so "Ann"/"Dev" and "Ann"/"dev" compare as 0.
     */
    override fun compareTo(other: ResponsiblePersonModel): Int {
        if (name != other.name) {
            return name.compareTo(other.name)
        }

        return post.compareTo(other.post, true)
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

    /**
     * type is left out of the hash, which still agrees with equals because equal objects match on
     * all four hashed fields.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + post.hashCode()
        return result
    }

    public override fun clone() = super.clone()
}
