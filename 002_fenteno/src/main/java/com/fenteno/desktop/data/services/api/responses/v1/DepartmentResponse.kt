package com.fenteno.desktop.data.services.api.responses.v1

data class DepartmentResponse(
    val id: String,
    val name: String
)
