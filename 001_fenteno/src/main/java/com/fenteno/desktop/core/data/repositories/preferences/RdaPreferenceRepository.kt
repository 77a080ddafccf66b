/*
 * Keeps RDA connection settings in the databases held by DatabaseService. Per-user flags, the
 * password and the panel position sit in the shared database, keyed by the current user ID, which
 * is looked up again on every get and set. By-code settings are stored globally with no user key,
 * and saved per-user passwords live in the optional data database. When no current user exists,
 * getters log and return a fixed default, and setters log and drop the value. Proxy settings come
 * from a function passed in at construction.
 */
package com.fenteno.desktop.core.data.repositories.preferences

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository

/**
 * The getConnectionProxyParams constructor function is stored as a property and is only invoked,
 * never cached, so each call reflects its current result.
 */
class RdaPreferenceRepository(
    private val context: IApplicationContext,
    private val dbService: DatabaseService,
    private val logService: ILogService,
    private val getConnectionProxyParams: () -> ProxyInfo?,
) : IRdaPreferenceRepository {
    companion object {
        private const val TAG = "RdaPreferenceRepository"
    }

    override var allowReconnectRDA: Boolean
        get() {
        // When unattended access is unavailable this returns false before any database read,
        // whatever value is stored.
        if (!context.isUnattendedAccessAvailable()) return false

        // The user ID is read on every access, so a change of current user takes effect on the
        // next read without any reset here.
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()

        return if (userID != null) {
            // Comparing with != false makes a missing row (null) count as allowed, so only a
            // stored false yields false.
            dbService.sharedDatabase.prefsUserDataQueries.getAllowReconnectRDA(userID)
                .executeAsOneOrNull() != false
        } else {
            logService.warning(
                TAG,
                "Current user ID is null. Could not get allow reconnect RDA flag from database.. Set default TRUE value"
            )
            // The no-user default is true, matching the missing-row case above.
            true
        }
    }
        set(state) {
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()

        if (userID != null) {
            dbService.sharedDatabase.prefsUserDataQueries.updateAllowReconnectRDA(state, userID)
        } else {
            logService.warning(
                TAG,
                "Current user ID is null. Could not save allow reconnect RDA flag to database.."
            )
        }
    }

    override var connectionRDAWithPassword: Boolean
        get() {
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()

        return if (userID != null) {
            // Comparing with == true makes both a missing row and a stored false yield false, the
            // opposite default to allowReconnectRDA.
            dbService.sharedDatabase.prefsUserDataQueries.getConnectionRDAWithPassword(userID)
                .executeAsOneOrNull() == true
        } else {
            logService.warning(
                TAG,
                "Current user ID is null. Could not get connection RDA with password flag from database.. Set default FALSE value"
            )
            false
        }
    }
        set(state) {
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()

        if (userID != null) {
            dbService.sharedDatabase.prefsUserDataQueries.updateConnectionRDAWithPassword(
                state,
                userID
            )
        } else {
            logService.warning(
                TAG,
                "Current user ID is null. Could not save connection RDA with password flag to database.."
            )
        }
    }

    override var RDAConnectionPassword: String
        get() {
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()

        return if (userID != null) {
            // A missing row yields an empty string, the same value returned when there is no
            // current user.
            dbService.sharedDatabase.prefsUserDataQueries.getRDAConnectionPassword(userID)
                .executeAsOneOrNull() ?: ""
        } else {
            logService.warning(
                TAG,
                "Current user ID is null. Could not get RDA password flag from database.. Set default empty string value"
            )
            ""
        }
    }
        set(pass) {
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()

        if (userID != null) {
            dbService.sharedDatabase.prefsUserDataQueries.updateRDAConnectionPassword(pass, userID)
        } else {
            logService.warning(
                TAG,
                "Current user ID is null. Could not save RDA password flag to database.."
            )
        }
    }

    /**
     * Not keyed by user, so this and connectionRDAByCodeWithPassword read and write without a
     * current user and never log.
     */
    override var RDAByCodeConnectionPassword: String
        get() {
        return dbService.sharedDatabase.prefsGlobalDataQueries.getRDAByCodeConnectionPassword()
            .executeAsOneOrNull() ?: ""
    }
        set(pass) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateRDAByCodeConnectionPassword(pass)
    }

    override var connectionRDAByCodeWithPassword: Boolean
        get() {
        return dbService.sharedDatabase.prefsGlobalDataQueries.getConnectionRDAByCodeWithPassword()
            .executeAsOneOrNull() == true
    }
        set(state) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateConnectionRDAByCodeWithPassword(state)
    }

    override fun saveRdaPasswordsFromCli() {
        // Goes through the per-user setters, so with no current user both the flag and the
        // password are dropped with warnings.
        if (context.rdaAccessPassword.isNotEmpty()) {
            connectionRDAWithPassword = true
            RDAConnectionPassword = context.rdaAccessPassword
        }


        if (context.existCliSavedPasswords()) {
            val cliSavedPasswords = context.getCliSavedPasswords()

            logService.info(
                TAG,
                "Import ${cliSavedPasswords.entries.size} old saved passwords!"
            )
            // Every saved entry is written in one transaction, then, if the data database is
            // available, the saved passwords are removed from the context.
            dbService.dataDatabase?.rdaUserPasswordsQueries?.transaction {
                // When dataDatabase or its queries object is null, the safe call skips the
                // transaction entirely and nothing is imported.
                cliSavedPasswords.entries.forEach {
                    dbService.dataDatabase?.rdaUserPasswordsQueries?.insertOrUpdateRdaUserPassword(
                        it.value,
                        it.key
                    )
                }
            }

            // If the data database is absent, the passwords stay in the context, so a later call
            // can still import them.
            if (dbService.dataDatabase?.rdaUserPasswordsQueries != null) context.removeCliSavedPasswords()
        }
    }

    override fun getUserRdaPassword(userID: String): String {
        // Returns an empty string either when the data database is absent or when the user has no
        // saved password.
        return dbService.dataDatabase?.rdaUserPasswordsQueries?.getRdaPaswordByUserId(userID)
            ?.executeAsOneOrNull() ?: ""
    }

    override fun getConnectionProxyParams(): ProxyInfo? {
        // The explicit this and invoke call the constructor function property, not this method,
        // which would otherwise call itself.
        return this.getConnectionProxyParams.invoke()
    }

    override fun getInitialRemotePanelPosition(): Pair<Double, Double> {
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()

        return if (userID != null) {
            val xPosition =
                dbService.sharedDatabase.prefsUserDataQueries.getRemotePanelPositionX(
                    userID
                ).executeAsOneOrNull()
            val yPosition =
                dbService.sharedDatabase.prefsUserDataQueries.getRemotePanelPositionY(
                    userID
                ).executeAsOneOrNull()

            // Both coordinates must be stored: x = 120.0 with y missing gives (-1.0, -1.0), not
            // (120.0, -1.0).
            if (xPosition == null || yPosition == null) {
                Pair(-1.0, -1.0)
            } else {
                Pair(xPosition, yPosition)
            }
        } else {
            // Unlike the property getters, a missing user is logged here as an error rather than a
            // warning.
            logService.error(
                TAG,
                "Current user ID is null. Could not get remote panel position from database.."
            )
            Pair(-1.0, -1.0)
        }
    }
}
