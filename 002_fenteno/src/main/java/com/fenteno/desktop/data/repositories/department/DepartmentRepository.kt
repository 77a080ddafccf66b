/*
 * Stores department names in the data database through its generated queries and reads them back
 * by ID.
 */
package com.fenteno.desktop.data.repositories.department

import com.fenteno.desktop.data.services.database.DatabaseService

class DepartmentRepository(private val dbService: DatabaseService): IDepartmentRepository {

    override fun saveOrUpdateDepartment(id: String, name: String) {
        // Upsert: an existing row has its name updated and the method returns early, otherwise a
        // new row is inserted. If dataDatabase is null, the lookup yields null and the insert is
        // also skipped, so nothing happens.
        if (dbService.dataDatabase?.departmentDataQueries?.queryForId(id)?.executeAsOneOrNull() != null){
            dbService.dataDatabase?.departmentDataQueries?.updateName(
                departmentName = name,
                departmentId = id
            )
            return
        }
        dbService.dataDatabase?.departmentDataQueries?.insertWithParameters(
            departmentId = id,
            departmentName = name
        )
    }

    override fun getName(id: String?): String? {
        // A null ID returns null without touching the database.
        if (id == null) return null
        return dbService.dataDatabase?.departmentDataQueries?.getNameByID(departmentId = id)?.executeAsOneOrNull()
    }
}
