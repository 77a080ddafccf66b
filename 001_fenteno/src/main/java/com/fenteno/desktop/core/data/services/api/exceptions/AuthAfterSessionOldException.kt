/*
 * AuthException subtype that overrides type and, like its parent, defaults it to ANOTHER.
 */
package com.fenteno.desktop.core.data.services.api.exceptions

class AuthAfterSessionOldException(
    override val type: AuthException.Type = AuthException.Type.ANOTHER
) : AuthException(type)
