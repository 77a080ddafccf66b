/*
 * Describes one contact-list filter: its type determines both the translated label and the
 * predicate that decides which contacts pass. The public constructor sets every lateinit field, so
 * a built model has all of them filled. hasUnreadMessages is a separate observable flag that
 * starts false. equals and hashCode use the type, the current label text and the unread flag, but
 * not selected.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.models

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import java.util.function.Predicate
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import kotlin.properties.Delegates

/**
 * Объект данных для фильтрации контактов
 */
class ContactFilterModel {

    lateinit var type: ContactFilter
    var selected: Boolean by Delegates.notNull()
    lateinit var text: SimpleStringProperty
    lateinit var predicate: Predicate<IContactModel>
    /**
     * Observable flag starting at false; equality reads its current value, so toggling it changes
     * equals and hashCode of the same instance.
     */
    var hasUnreadMessages: BooleanProperty = SimpleBooleanProperty(false)

    /**
     * The public constructor delegates here and then fills all the lateinit fields itself.
     */
    private constructor()

    constructor(type: ContactFilter, selected: Boolean = false) : this() {
        this.type = type
        this.selected = selected

        // Picks a translation key per filter; the when is exhaustive over the enum, so adding an
        // entry requires a key here.
        val text = when (type) {
            ContactFilter.ALL -> tr("list.contact_filter_all")
            ContactFilter.CONFERENCES -> tr("list.contact_filter_groups")
            ContactFilter.COLLEAGUES -> tr("list.contact_filter_my_company")
            ContactFilter.BUSINESS_CONTACTS -> tr("list.contact_filter_other_company")
        }
        this.text = SimpleStringProperty(text)

        // COLLEAGUES and BUSINESS_CONTACTS also accept their cloud variants, so a BUSINESS_CLOUD
        // contact passes the business filter; ALL passes every contact.
        this.predicate = when (type) {
            ContactFilter.ALL -> Predicate { true }
            ContactFilter.CONFERENCES -> Predicate { it.type == IContactModel.Type.CONFERENCE }
            ContactFilter.COLLEAGUES -> Predicate { it.type == IContactModel.Type.COLLEAGUE || it.type == IContactModel.Type.COLLEAGUE_CLOUD}
            ContactFilter.BUSINESS_CONTACTS -> Predicate {it.type == IContactModel.Type.BUSINESS || it.type == IContactModel.Type.BUSINESS_CLOUD}
        }

    }

    /**
     * Returns the current label text.
     */
    override fun toString(): String {
        return text.get()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactFilterModel) return false

        if (type != other.type) return false
        if (hasUnreadMessages.get() != other.hasUnreadMessages.get()) return false
        if (text.get() != other.text.get()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + text.get().hashCode()
        result = 31 * result + hasUnreadMessages.get().hashCode()
        return result
    }


    /**
     * Links each filter to a ChatContactType; ALL maps to NONE.
     */
    enum class ContactFilter(val chatContactType: ChatContactType) {
        ALL(ChatContactType.NONE),
        CONFERENCES(ChatContactType.CONFERENCE),
        COLLEAGUES(ChatContactType.COLLEAGUE),
        BUSINESS_CONTACTS(ChatContactType.BUSINESS)
    }
}
