package com.fenteno.desktop.core.data.services.database.translators

import app.cash.sqldelight.db.QueryResult
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.database.DatabaseService
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.lang.reflect.Proxy

/** Cached tickets are read back by the tickets list's custom query through TicketsDataTranslator. */
class TicketsCacheQueryTest {

    @TempDir
    lateinit var dir: File

    private fun context(): IApplicationContext = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(IApplicationContext::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "getSharedDirPath" -> dir.path + File.separator + "shared" + File.separator
            "getProfilesDirPath" -> dir.path + File.separator + "profiles" + File.separator
            "getEnableLocalDbEncryption" -> true
            else -> throw UnsupportedOperationException(method.name)
        }
    } as IApplicationContext

    private fun ticket(id: String, statusID: String, updateTime: Long, authorID: String?) = TicketsData(
        id, "owner", "tr-$id", "line", "N-$id", 1_000L, updateTime, "channel", statusID, "kind", "type",
        "initiator", "counterpart", "executor", authorID, "description", "summary", "HIGH", 30L, null,
        null, true, false, 2L, 500L
    )

    @Test
    fun `open tickets come back whole from the list query, newest update first, closed ones left out`() {
        File(dir, "shared").mkdirs()
        File(dir, "profiles").mkdirs()
        val service = DatabaseService(context())
        service.prepareDataDatabase("42")
        val queries = service.dataDatabase!!.ticketsDataQueries
        queries.insert(ticket("t1", "open", 2_000L, "author"))
        queries.insert(ticket("t2", "open", 3_000L, null))
        queries.insert(ticket("t3", "closed", 4_000L, null))

        val rows = service.executeCustomSqlQuery(
            "SELECT ticketsData.* FROM ticketsData WHERE statusID IN(?) AND " +
                "updateTime BETWEEN ? AND ? ORDER BY updateTime DESC LIMIT ?",
            listOf("open", 0L, 10_000L, 10)
        ) { cursor ->
            val list = mutableListOf<TicketsData>()
            while (cursor.next().value) list.add(TicketsDataTranslator.toData(cursor))
            QueryResult.Value(list)
        }.value

        assertEquals(listOf(ticket("t2", "open", 3_000L, null), ticket("t1", "open", 2_000L, "author")), rows)
        service.close()
    }
}
