package com.fenteno.desktop.core.data.services.database

import app.cash.sqldelight.db.QueryResult
import com.fenteno.db.data.ConferenceData
import com.fenteno.db.data.DataDatabase
import com.fenteno.desktop.context.IApplicationContext
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.sql.DriverManager
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch

/** The shared database and a user profile database open on this machine with their schema. */
class DatabaseServiceDbTest {

    @TempDir
    lateinit var dir: File

    /** Only the three members DatabaseService and its driver read; the program's default is encryption on. */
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

    private fun conference(id: String) = ConferenceData(
        id, "owner", "Team", "", "", "2026-01-01T00:00:00", null, true, false, true, "AVAILABLE",
        hashSetOf("a1", "a2"), "xmpp.local", "pub", "", 3, 0, true, null
    )

    @Test
    fun `shared and profile databases are created, written and read back, and reopen at their schema version`() {
        File(dir, "shared").mkdirs()
        File(dir, "profiles").mkdirs()

        val service = DatabaseService(context())
        service.sharedDatabase.authDataQueries.update("42", "user", "token", 5L, true)
        assertTrue(service.prepareDataDatabase("42"))
        assertTrue(File(dir, "profiles/42.profile").exists())
        service.dataDatabase!!.conferenceDataQueries.insert(conference("c1"))
        service.close()

        // Existing files: no create, no migration; rows and the stamped version are still there.
        val reopened = DatabaseService(context())
        assertEquals("token", reopened.sharedDatabase.authDataQueries.get().executeAsOne().token)
        reopened.prepareDataDatabase("42")
        val stored = reopened.dataDatabase!!.conferenceDataQueries.get("c1").executeAsOne()
        assertEquals(conference("c1"), stored)
        assertEquals(listOf(stored), reopened.dataDatabase!!.conferenceDataQueries.getCommonConferences("a2").executeAsList())
        // CONTAINS_CASE_INSENSITIVE and NOCASE_UTF8 exist only because the driver registers them.
        assertEquals(listOf(stored), reopened.dataDatabase!!.conferenceDataQueries.getByName("tEA").executeAsList())
        val version = reopened.executeCustomSqlQuery("PRAGMA user_version;") { QueryResult.Value(it.getLong(0)!!) }.value
        assertEquals(DataDatabase.Schema.version, version)
        reopened.close()
    }

    @Test
    fun `a profile of schema 33 is migrated and gets the mentions, reactions and file manager tables`() {
        File(dir, "shared").mkdirs()
        File(dir, "profiles").mkdirs()
        DatabaseService(context()).apply { prepareDataDatabase("7"); close() }
        DriverManager.getConnection("jdbc:sqlite:" + File(dir, "profiles/7.profile").path).use { connection ->
            connection.createStatement().use {
                it.execute("DROP TABLE mentionsData")
                it.execute("DROP TABLE reactionsData")
                it.execute("DROP TABLE prefsFMContactRDA")
                it.execute("PRAGMA user_version = 33")
            }
        }

        val service = DatabaseService(context())
        service.prepareDataDatabase("7")
        val database = service.dataDatabase!!
        database.reactionsDataQueries.insertOrUpdate("r1", "c1", "m1", "u1", "+1", "2026-01-01")
        database.prefsFMContactRDAQueries.insert("a1", "/viewer", "/host")
        assertEquals("+1", database.reactionsDataQueries.queryForMessageId("m1").executeAsOne().reactionValue)
        assertEquals("/host", database.prefsFMContactRDAQueries.getById("a1").executeAsOne().pathHost)
        assertEquals(0, database.mentionsDataQueries.queryForMessageId("m1").executeAsList().size)
        service.close()
    }

    @Test
    fun `a write of another thread while a transaction is open stays when that transaction rolls back`() {
        File(dir, "shared").mkdirs()
        File(dir, "profiles").mkdirs()
        val service = DatabaseService(context())
        service.prepareDataDatabase("42")
        val queries = service.dataDatabase!!.conferenceDataQueries
        val opened = CountDownLatch(1)
        val other = Thread { opened.await(); queries.insert(conference("c2")) }.apply { start() }

        queries.transaction {
            queries.insert(conference("c1"))
            opened.countDown()
            Thread.sleep(300)
            rollback()
        }
        other.join(5000)

        assertEquals(listOf("c2"), queries.getAll().executeAsList().map { it.conferenceId })
        service.close()
    }
}
