package com.fenteno.desktop.core.data.services.database.drivers

import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.driver.jdbc.ConnectionManager
import app.cash.sqldelight.driver.jdbc.JdbcDriver
import com.fenteno.desktop.context.IApplicationContext
import java.sql.Connection
import java.sql.DriverManager
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import org.sqlite.Collation
import org.sqlite.Function
import org.sqlite.SQLiteConfig
import org.sqlite.mc.SQLiteMCSqlCipherConfig

/**
 * Every query shares one connection: getConnection always returns it and closeConnection leaves it
 * open, so it stays open until close(). One thread at a time holds it, from getConnection to
 * closeConnection: a statement, or an outermost transaction from its start to its end.
 */
class ConnectJdbcSqliteDriver(url: String, context: IApplicationContext) : JdbcDriver(), ConnectionManager {
    private val config = if (context.enableLocalDbEncryption)
        (SQLiteMCSqlCipherConfig()
            .withKey("<db-encryption-key>")
            .build() as SQLiteConfig).apply {
                setJournalMode(SQLiteConfig.JournalMode.WAL)
                setSynchronous(SQLiteConfig.SynchronousMode.NORMAL)
                setTempStore(SQLiteConfig.TempStore.MEMORY)
            }
        else
            SQLiteConfig().apply {
                setJournalMode(SQLiteConfig.JournalMode.WAL)
                setSynchronous(SQLiteConfig.SynchronousMode.NORMAL)
                setTempStore(SQLiteConfig.TempStore.MEMORY)
            }

    /**
     * Journal mode, sync mode and temp store reach SQLite only through these properties, so the
     * config must be fully built before this line.
     */
    private val connection = DriverManager.getConnection(url, config.toProperties())

    init {
        // This collation exists only on this connection. Lowercasing with Locale.ROOT keeps the
        // sort order the same whatever the machine locale is.
        Collation.create(
            connection,
            "NOCASE_UTF8",
            object : Collation() {
                override fun xCompare(str1: String, str2: String): Int {
                    val lowerStr1 = str1.lowercase(Locale.ROOT)
                    val lowerStr2 = str2.lowercase(Locale.ROOT)

                    return lowerStr1.compareTo(lowerStr2)
                }
            }
        )

        // Gives 1 when the first argument, lowercased, contains the second; a NULL first argument
        // gives 0.
        Function.create(
            connection,
            "CONTAINS_CASE_INSENSITIVE",
            object : Function() {
                override fun xFunc() {
                    val testValue = value_text(0)?.lowercase(Locale.ROOT)
                    val isLike = value_text(1).lowercase(Locale.ROOT)
                    if (testValue != null && testValue.contains(isLike)) {
                        result(1)
                    } else {
                        result(0)
                    }
                }
            }
        )
    }

    override fun notifyListeners(vararg queryKeys: String) { }
    override fun addListener(vararg queryKeys: String, listener: Query.Listener) { }
    override fun removeListener(vararg queryKeys: String, listener: Query.Listener) { }

    private val transactions = ThreadLocal<ConnectionManager.Transaction>()

    /** Each thread sees only the transaction it opened itself. */
    override var transaction: ConnectionManager.Transaction?
        get() = transactions.get()
        set(value) = transactions.set(value)

    private val connectionLock = ReentrantLock()

    /**
     * All transactions run on the single shared connection; the outermost one takes it through
     * getConnection, so a transaction of another thread waits for it.
     */
    override fun newTransaction(): QueryResult<Transacter.Transaction> = super.newTransaction()

    override fun getConnection(): Connection {
        connectionLock.lock()
        return connection
    }

    override fun closeConnection(connection: Connection) {
        connectionLock.unlock()
    }

    override fun close() {
        connection?.close()
    }
}
