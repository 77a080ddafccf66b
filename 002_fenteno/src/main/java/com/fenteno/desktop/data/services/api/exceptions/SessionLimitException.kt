/*
 * IllegalArgumentException with a fixed message saying the number of concurrent users was
 * exceeded.
 */
package com.fenteno.desktop.data.services.api.exceptions

class SessionLimitException : IllegalArgumentException("The number of concurrent users has been exceeded")
