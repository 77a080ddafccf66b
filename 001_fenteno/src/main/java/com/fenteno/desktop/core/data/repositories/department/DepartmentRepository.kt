/*
 * Stores and reads department names through the department queries of the data database held by
 * DatabaseService.
 */
package com.fenteno.desktop.core.data.repositories.department

import com.fenteno.desktop.core.data.services.database.DatabaseService
import javax.inject.Inject

class DepartmentRepository @Inject constructor(
    private val dbService: DatabaseService,
) : IDepartmentRepository {

    /**
     * When dataDatabase is null, every safe call yields null, so neither the update nor the insert
     * runs and the call does nothing.
     */
    override fun saveOrUpdateDepartment(id: String, name: String) {
        // Falls back to insert when the department is missing or the update could not run
        dbService.dataDatabase?.departmentDataQueries?.queryForId(id)?.executeAsOneOrNull()?.let {
            dbService.dataDatabase?.departmentDataQueries?.updateName(name, id)
        } ?: dbService.dataDatabase?.departmentDataQueries?.insertWithParameters(id, name)
    }

    /**
     * A null id returns null without touching the database. An unknown id also yields null through
     * executeAsOneOrNull.
     */
    override fun getName(id: String?): String? {
        return id?.let {
            dbService.dataDatabase?.departmentDataQueries?.getNameByID(id)?.executeAsOneOrNull()
        }
    }

}
