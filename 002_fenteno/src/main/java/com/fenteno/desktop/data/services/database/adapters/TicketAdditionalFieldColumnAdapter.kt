/*
 * Keeps a list of TicketDbAdditionalField records in one JSON text column via Gson; an empty
 * column decodes to an empty ArrayList.
 */
package com.fenteno.desktop.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.fenteno.desktop.domain.entities.tickets.TicketDbAdditionalField
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TicketAdditionalFieldColumnAdapter : ColumnAdapter<List<TicketDbAdditionalField>, String> {

    val gson = Gson()
    /**
     * The element type inside the token makes Gson build TicketDbAdditionalField objects rather
     * than generic maps.
     */
    val type: Type = object : TypeToken<List<TicketDbAdditionalField>>(){}.type

    override fun decode(databaseValue: String): List<TicketDbAdditionalField> {
        return if(databaseValue.isEmpty()) ArrayList()
        else gson.fromJson(databaseValue,type)!!
    }

    override fun encode(value: List<TicketDbAdditionalField>): String {
        return gson.toJson(value)
    }
}
