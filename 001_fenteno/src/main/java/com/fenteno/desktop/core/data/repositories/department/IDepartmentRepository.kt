/*
 * Contract for saving department names and looking them up by ID.
 */
package com.fenteno.desktop.core.data.repositories.department

interface IDepartmentRepository {

    fun saveOrUpdateDepartment(id: String, name: String)

    fun getName(id: String?): String?

}
