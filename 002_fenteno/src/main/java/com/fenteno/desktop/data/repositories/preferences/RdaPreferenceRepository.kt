package com.fenteno.desktop.data.repositories.preferences

import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository

import kotlin.Pair

/**
 * Репозиторий для настроек, связанных с модулем RDA
 */
class RdaPreferenceRepository(
    private val context: ApplicationContext,
    private val dbService: DatabaseService,
    private val getConnectionProxyParams: () -> ProxyInfo?
): IRdaPreferenceRepository {

    companion object {
        private const val TAG = "RdaPreferenceRepository"
    }

    /**
     * Получение значения настройки "Разрешить переподключение доступа RDA" из локального хранилища
     * @return Boolean - значение, полученное из локального хранилища (по умолчанию True)
     */
    override fun getAllowReconnectRDA(): Boolean {
        // When unattended access is unavailable this returns false whatever is stored, although
        // the fallbacks further down return true.
        if (!context.isUnattendedAccessAvailable()) {
            //Возврат значения по умолчанию при отсутствии возможности для удаленного доступа
            return false
        }
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        // No current user and no stored value both give true, so only an explicitly stored false
        // turns reconnection off.
        return if (userID != null) {
            dbService.sharedDatabase.prefsUserDataQueries
                .getAllowReconnectRDA(userID).executeAsOneOrNull() ?: true
        } else {
            LogUtils.warning(TAG, "Current user ID is null. Could not get allow reconnect RDA flag from database.. Set default TRUE value")
            true
        }

    }

    /**
     * Сохранение значения настройки "Разрешить переподключение доступа RDA" в локальное хранилище
     * @param state Boolean - значение для сохранения
     */
    override fun setAllowReconnectRDA(state: Boolean) {
        // Without a current user the value is not saved and only a warning is logged; the caller
        // gets no failure signal.
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        //Сохранение данных в таблицу prefs_user_data
        if (userID != null) {
            dbService.sharedDatabase.prefsUserDataQueries
                .updateAllowReconnectRDA(state, userID)
        } else {
            LogUtils.warning(TAG,"Current user ID is null. Could not save allow reconnect RDA flag to database..")
        }
    }

    /**
     * Получение значения настройки "Всегда разрешать подключения RDA по паролю" из локального хранилища
     * @return Boolean - значение, полученное из локального хранилища (по умолчанию False)
     */
    override fun getConnectionRDAWithPassword(): Boolean {
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        // Both a missing user and a missing row give false.
        return if (userID != null) {
            dbService.sharedDatabase.prefsUserDataQueries
                .getConnectionRDAWithPassword(userID).executeAsOneOrNull() ?: false
        } else {
            LogUtils.warning(TAG, "Current user ID is null. Could not get connection RDA with password flag from database.. Set default FALSE value")
            false
        }
    }

    /**
     * Reads the global preferences table, so the value is shared by all users and needs no current
     * user ID.
     */
    fun getConnectionRDAByCodeWithPassword(): Boolean {
        return dbService.sharedDatabase.prefsGlobalDataQueries
            .getConnectionRDAByCodeWithPassword().executeAsOneOrNull() ?: false
    }

    /**
     * Сохранение значения настройки "Всегда разрешать подключения RDA по паролю" в локальное хранилище
     */
    override fun setConnectionRDAWithPassword(state: Boolean) {
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        //Сохранение данных в таблицу prefs_user_data
        if (userID != null) {
            dbService.sharedDatabase.prefsUserDataQueries
                .updateConnectionRDAWithPassword(state, userID)
        } else {
            LogUtils.warning(TAG,"Current user ID is null. Could not save connection RDA with password flag to database..")

        }
    }

    /**
     * Получение значения настройки "Пароль подключения RDA" из локального хранилища
     * @return String - значение, полученное из локального хранилища (по умолчанию "")
     */
    override fun getRDAConnectionPassword(): String {
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        // An empty string comes back both when there is no user and when nothing is stored, so
        // callers cannot tell these apart.
        return if (userID != null) {
            dbService.sharedDatabase.prefsUserDataQueries
                .getRDAConnectionPassword(userID).executeAsOneOrNull() ?: ""
        } else {
            LogUtils.warning(TAG,"Current user ID is null. Could not get RDA password flag from database.. Set default empty string value")
            ""
        }
    }

    /**
     * Global table, like the flag above; empty string when nothing is stored.
     */
    fun getRDAByCodeConnectionPassword(): String {
      return dbService.sharedDatabase.prefsGlobalDataQueries
          .getRDAByCodeConnectionPassword().executeAsOneOrNull() ?: ""
    }

    /**
     * Сохранение значения настройки "Пароль подключения RDA" в локальное хранилище
     */
    override fun setRDAConnectionPassword(pass: String) {
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        //Сохранение данных в таблицу prefs_user_data
        if (userID != null) {
            dbService.sharedDatabase.prefsUserDataQueries
                .updateRDAConnectionPassword(pass, userID)
        } else {
            LogUtils.warning(TAG,"Current user ID is null. Could not save RDA password flag to database..")
        }
    }

    /**
     * Writes the global value directly; unlike the per-user setters it works with no logged-in
     * user.
     */
    override fun setRDAByCodeConnectionPassword(pass: String) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateRDAByCodeConnectionPassword(pass)
    }

    override fun setConnectionRDAByCodeWithPassword(state: Boolean) {
        dbService.sharedDatabase.prefsGlobalDataQueries.updateConnectionRDAByCodeWithPassword(state)
    }

    /**
     * Если пришли пароли из cli, нужно сохранить их в бд
     */
    override fun saveRdaPasswordsFromCli() {
        // An empty CLI password neither overwrites the stored one nor enables password access.
        if(context.rdaAccessPassword.isNotEmpty()) {
            // The flag is enabled before the password is stored. Both go through per-user setters,
            // so with no current user both are only logged.
            setConnectionRDAWithPassword(true)
            setRDAConnectionPassword(context.rdaAccessPassword)
        }
        //Есть старые пароли
        if(context.existCliSavedPasswords()) {
            val passwords = context.cliSavedPasswords
            LogUtils.info(TAG, "Import ${passwords.entries.size} old saved passwords!")
            // If dataDatabase or its queries are null nothing is imported, and the CLI passwords
            // are kept.
            dbService.dataDatabase?.run {
                // All entries are written in one transaction, so a failure partway through leaves
                // none of them imported.
                rdaUserPasswordsQueries?.transaction {
                    passwords.entries.forEach {
                        dbService.dataDatabase?.run {
                            rdaUserPasswordsQueries?.insertOrUpdateRdaUserPassword(it.value, it.key)
                        }
                    }
                }
            }
            // Runs after the import so the CLI copy is dropped once written. It is reached only
            // when the password queries were available.
            if (dbService.dataDatabase?.rdaUserPasswordsQueries != null) context.removeCliSavedPasswords()
        }
    }

    /**
     * Returns an empty string when the data database, its queries or the row is missing.
     */
    fun getUserRdaPassword(userID: String): String {
        return dbService.dataDatabase?.run {
            rdaUserPasswordsQueries?.getRdaPaswordByUserId(userID)?.executeAsOneOrNull()
                ?: ""
        } ?: ""
    }

    /**
     * Invokes the constructor-supplied function on every call; nothing is cached here.
     */
    fun getConnectionProxyParams(): ProxyInfo? = getConnectionProxyParams.invoke()

    override fun getInitialRemotePanelPosition(): Pair<Double, Double> {
        val userID = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
        return if (userID != null) {
            val x = dbService.sharedDatabase.prefsUserDataQueries
                .getRemotePanelPositionX(userID).executeAsOneOrNull()
            val y = dbService.sharedDatabase.prefsUserDataQueries
                .getRemotePanelPositionY(userID).executeAsOneOrNull()
            // A stored position is used only when both X and Y exist. Otherwise both fall back to
            // -1.0, which means centre the panel.
            if (x != null && y != null) {
                Pair(x, y)
            } else {
                //Координаты в негативе, значит дефолтное значение - центрирование панели
                Pair(-1.0, -1.0)
            }
        } else {
            // Logged as an error, whereas the other getters only warn; the result is still the
            // centring default.
            LogUtils.error(TAG, "Current user ID is null. Could not get remote panel position from database..")
            //Центрирование панели по умолчанию
            Pair(-1.0, -1.0)
        }
    }
}
