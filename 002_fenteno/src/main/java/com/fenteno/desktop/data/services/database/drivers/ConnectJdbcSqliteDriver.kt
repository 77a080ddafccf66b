package com.fenteno.desktop.data.services.database.drivers

import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.driver.jdbc.ConnectionManager
import app.cash.sqldelight.driver.jdbc.JdbcDriver
import com.fenteno.desktop.utils.ApplicationContext
import java.sql.Connection
import java.sql.DriverManager
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import org.sqlite.Collation
import org.sqlite.Function
import org.sqlite.SQLiteConfig
import org.sqlite.mc.SQLiteMCSqlCipherConfig

class ConnectJdbcSqliteDriver(
    url: String,
    context: ApplicationContext
) : JdbcDriver(), ConnectionManager {

    private val config = if(context.enableLocalDbEncryption) {
        SQLiteMCSqlCipherConfig().withKey("DB_ENCRYPTION_KEY_PLACEHOLDER").build()
    } else {
        SQLiteConfig()
    }.apply {
        // WAL lets reads run beside a writer. With NORMAL sync, the last commits can be lost on
        // power failure, but the file stays consistent.
        setJournalMode(SQLiteConfig.JournalMode.WAL)
        setSynchronous(SQLiteConfig.SynchronousMode.NORMAL)
        setTempStore(SQLiteConfig.TempStore.MEMORY)
    }

    private val transactions = ThreadLocal<ConnectionManager.Transaction>()

    /**
     * Each thread sees only the transaction it opened itself.
     */
    override var transaction: ConnectionManager.Transaction?
        get() = transactions.get()
        set(value) = transactions.set(value)

    /**
     * One connection serves every query. getConnection always returns it.
     */
    private val connection = DriverManager.getConnection(url, config.toProperties())

    /**
     * Held from getConnection to closeConnection: by a statement, or by an outermost transaction
     * from its start to its end, so other threads wait instead of joining it.
     */
    private val connectionLock = ReentrantLock()

    override fun getConnection(): Connection {
        connectionLock.lock()
        return connection
    }

    init {
        // Case-insensitive collation comparing lowercased strings
        Collation.create(
            connection, "NOCASE_UTF8", object : Collation() {
                // Locale.ROOT keeps case folding independent of the user's locale, so "Abc" and
                // "aBC" always compare as 0.
                override fun xCompare(str1: String, str2: String): Int {
                    return str1.lowercase(Locale.ROOT)
                        .compareTo(str2.lowercase(Locale.ROOT))
                }
            }
        )

        // Returns 1 if the first argument contains the second one, ignoring case
        Function.create(
            connection, "CONTAINS_CASE_INSENSITIVE", object : Function() {
                override fun xFunc() {
                    // A null first argument yields 0 instead of failing.
                    val testValue = value_text(0)?.lowercase(Locale.ROOT)
                    val isLike = value_text(1).lowercase(Locale.ROOT)
                    if(testValue == null
                        || !testValue.contains(isLike)
                    ) result(0)
                    else result(1)
                }
            }
        )
    }

    /**
     * Threads sharing the single connection cannot start transactions at the same moment: the
     * outermost transaction takes the connection through getConnection until it ends.
     */
    override fun newTransaction(): QueryResult<Transacter.Transaction> = super.newTransaction()

    /**
     * The shared connection must outlive each statement, so it stays open; only close()
     * releases it. This hands it to the next thread.
     */
    override fun closeConnection(connection: Connection) {
        connectionLock.unlock()
    }

    override fun close() {
        connection?.close()
    }

    /**
     * Listener calls are no-ops, so queries from this driver never get change notifications.
     */
    override fun notifyListeners(vararg queryKeys: String) {}

    override fun addListener(vararg queryKeys: String, listener: Query.Listener) {}

    override fun removeListener(vararg queryKeys: String, listener: Query.Listener) {}
}
