package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.AccountType

/**
 * Внешний аккаунт.
 *
 * @property accountType [AccountType]
 * @property clientId client id.
 * @property authUrl url аутентификации
 * @property redirectUrl url для перенаправления
 * @property accountLogin логин аккаунта внешней учетной системы
 */
data class ExternalAccountEntity(
    val accountType: AccountType,
    val clientId: String,
    val authUrl: String,
    val redirectUrl: String,
    var accountLogin: String?
)
