/*
 * Gson body carrying the old and new password values under the keys old_password and new_password.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

class ChangePasswordRequest(
    @SerializedName("old_password")
    val currentPasswordHash: String,
    @SerializedName("new_password")
    val newPassword: String
)
