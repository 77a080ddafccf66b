package com.fenteno.desktop.core.data.exceptions

/**
 * Thrown when an entity cannot be built because its stored or remote data is missing.
 */
class EntityNotCreatedException(message: String) : Exception(message)
