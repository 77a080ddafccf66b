/*
 * Contract for upserting a department name and looking it up by ID.
 */
package com.fenteno.desktop.data.repositories.department

interface IDepartmentRepository {
    fun saveOrUpdateDepartment(id: String, name: String)
    fun getName(id: String?): String?
}
