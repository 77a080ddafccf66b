/*
 * Saves a TicketsFilterStateData as JSON text with Gson and restores it on decode. An empty column
 * yields a state built with all nine constructor arguments null.
 */
package com.fenteno.desktop.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TicketsFilterStateAdapter : ColumnAdapter<TicketsFilterStateData, String> {
    val gson = Gson()
    val type: Type = object : TypeToken<TicketsFilterStateData>(){}.type

    override fun decode(databaseValue: String): TicketsFilterStateData {
        // Every argument is null here, so a row that has never been written reads back as a state
        // that carries no values.
        return if(databaseValue.isEmpty()) TicketsFilterStateData(null,null,null,null,null,null,null,null,null)
        else gson.fromJson(databaseValue,type)!!
    }

    override fun encode(value: TicketsFilterStateData): String {
        return gson.toJson(value)
    }
}
