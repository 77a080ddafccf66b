/*
 * Describes one contact-list filter: its kind, display text, selection flag and an unread
 * indicator. A predicate chosen from the kind decides which contacts the filter keeps.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.chat.chat.base.enums.ContactFilter
import com.fenteno.desktop.chat.core.interfaces.IContactModel

import java.util.function.Predicate

import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty

import kotlin.properties.Delegates

/**
 * The private no-arg constructor leaves the lateinit fields unset, and only the secondary
 * constructor, which fills them, is reachable from outside.
 */
class ContactFilterModel private constructor() {
    lateinit var type: ContactFilter

    /**
     * Reading selected before it is assigned throws IllegalStateException.
     */
    var selected: Boolean by Delegates.notNull()

    lateinit var text: SimpleStringProperty

    lateinit var predicate: Predicate<IContactModel>

    var hasUnreadMessages: BooleanProperty = SimpleBooleanProperty(false)

    constructor(type: ContactFilter, text: String, selected: Boolean = false) : this() {
        this.type = type
        this.selected = selected
        this.text = SimpleStringProperty(text)

        // Cloud colleague and business types match along with their plain counterparts, and ALL
        // keeps every contact.
        predicate = when (type) {
            ContactFilter.ALL -> Predicate { true }
            ContactFilter.CONFERENCES -> Predicate { it.type == IContactModel.Type.CONFERENCE }
            ContactFilter.COLLEAGUES -> Predicate { it.type == IContactModel.Type.COLLEAGUE || it.type == IContactModel.Type.COLLEAGUE_CLOUD }
            ContactFilter.BUSINESS_CONTACTS -> Predicate { it.type == IContactModel.Type.BUSINESS || it.type == IContactModel.Type.BUSINESS_CLOUD }
        }
    }

    override fun toString(): String {
        return text.get()
    }

    /**
     * Equality compares type, text and the unread flag and ignores selected and predicate. Because
     * text and the flag are mutable, two filters can stop being equal after either one changes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactFilterModel) return false

        if (type != other.type) return false
        if (hasUnreadMessages.get() != other.hasUnreadMessages.get()) return false
        if (text.get() != other.text.get()) return false

        return true
    }

    /**
     * Hashes the same three values that equals compares, so the hash also shifts when text or the
     * unread flag changes.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + text.get().hashCode()
        result = 31 * result + hasUnreadMessages.get().hashCode()
        return result
    }
}
