/*
 * Orders and duplicates business contacts in the chat list. Every comparator puts pinned contacts
 * before unpinned ones, with the higher pin position ahead. compareTo and compareByLastActivity
 * then put newer last messages first, and any contact with a message ahead of one without, before
 * falling back on the title. compareByAlphabetically goes from pins straight to the title. copy
 * rebuilds the model from a copied entity and re-applies its current state, whereas clone shares
 * references.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.commonutils.compareWithCollator

class BusinessContactNormalModel(
    val entity: BusinessContactEntity,
    private val notifyBirthdaysSettings: Int,
    lastMessageModel: LastMessageModel?,
) : BaseBusinessContactModel(entity, notifyBirthdaysSettings, lastMessageModel) {

    override fun compareTo(other: IContactModel): Int {
        // A negative result puts this first, so an unpinned contact goes after a pinned one.
        return  if (pinPosition == null && other.pinPosition != null) {
            1
        } else if (pinPosition != null && other.pinPosition == null) {
            -1
        } else if (pinPosition != null && other.pinPosition != null) {
            // Reversed compare: with pins 3 and 1, the contact pinned at 3 sorts first.
            other.pinPosition!!.compareTo(pinPosition!!)
        } else if (lastMessageModel?.dateTimeMillis != null && other.lastMessageModel?.dateTimeMillis != null) {
            // Also reversed, so the larger dateTimeMillis value sorts first.
            other.lastMessageModel!!.dateTimeMillis.value.compareTo(lastMessageModel!!.dateTimeMillis.value)
        } else if (lastMessageModel?.dateTimeMillis != null && other.lastMessageModel?.dateTimeMillis == null) {
            -1
        } else if (other.lastMessageModel?.dateTimeMillis != null && lastMessageModel?.dateTimeMillis == null) {
            1
        } else {
            // Case-insensitive title compare as the last tie-break.
            title.compareTo(other.title, true)
        }
    }

    /**
     * Same ordering as compareTo, except that the title tie-break uses compareWithCollator instead
     * of a case-insensitive compare.
     */
    override fun compareByLastActivity(other: IContactModel): Int {
        return  if (pinPosition == null && other.pinPosition != null) {
            1
        } else if (pinPosition != null && other.pinPosition == null) {
            -1
        } else if (pinPosition != null && other.pinPosition != null) {
            other.pinPosition!!.compareTo(pinPosition!!)
        } else if (lastMessageModel?.dateTimeMillis != null && other.lastMessageModel?.dateTimeMillis != null) {
            other.lastMessageModel!!.dateTimeMillis.value.compareTo(lastMessageModel!!.dateTimeMillis.value)
        } else if (lastMessageModel?.dateTimeMillis != null && other.lastMessageModel?.dateTimeMillis == null) {
            -1
        } else if (other.lastMessageModel?.dateTimeMillis != null && lastMessageModel?.dateTimeMillis == null) {
            1
        } else {
            title.compareWithCollator(other.title)
        }
    }

    /**
     * Ignores last messages entirely and goes from pin order straight to collator title order.
     */
    override fun compareByAlphabetically(other: IContactModel): Int {
        return  if (pinPosition == null && other.pinPosition != null) {
            1
        } else if (pinPosition != null && other.pinPosition == null) {
            -1
        } else if (pinPosition != null && other.pinPosition != null) {
            other.pinPosition!!.compareTo(pinPosition!!)
        } else {
            title.compareWithCollator(other.title)
        }
    }

    /**
     * Builds a new model over a copied entity, so the two models do not share the entity object.
     */
    override fun copy(): IContactModel {
        return BusinessContactNormalModel(
            entity = entity.copy(),
            notifyBirthdaysSettings = notifyBirthdaysSettings,
            lastMessageModel = lastMessageModel?.copy()
        ).also {
            // Re-applies current values, which can have changed since construction, onto the new
            // instance; fields not set here keep what the constructor derives from the copied
            // entity.
            it.avatar = avatar
            it.status = status
            it.unreadCounter = unreadCounter
            it.lastMessageModel = lastMessageModel?.copy()
            it.isTyping = isTyping
            it.typingText = typingText
            it.pinPosition = pinPosition
        }
    }

    /**
     * Shallow clone: unlike copy, the result shares entity and lastMessageModel with this model.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
