package com.fenteno.desktop.api.exceptions

/**
 * Thrown when an API client is asked for before it was created, and it did not appear in time.
 */
class ApiClientNotInitializedException : Exception("API client wasn't initialized")
