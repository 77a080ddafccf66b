/*
 * Stores the clients filter state as JSON text with Gson, so the whole object round-trips through
 * one database column.
 */
package com.fenteno.desktop.core.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ClientsFilterStateAdapter : ColumnAdapter<ClientsFilterStateModel, String> {
    val gson = Gson()
    val type: Type = object : TypeToken<ClientsFilterStateModel>() {}.type

    /**
     * An empty column yields ClientsFilterStateModel() without parsing, and a stored JSON null
     * makes !! throw.
     */
    override fun decode(databaseValue: String): ClientsFilterStateModel =
        if (databaseValue.isEmpty()) ClientsFilterStateModel() else gson.fromJson<ClientsFilterStateModel>(databaseValue, type)!!

    override fun encode(value: ClientsFilterStateModel): String = gson.toJson(value)
}
