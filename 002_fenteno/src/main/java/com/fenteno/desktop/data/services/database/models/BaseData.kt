/*
 * Declares an empty abstract base that data models such as the conference file-transfer model
 * extend.
 */
package com.fenteno.desktop.data.services.database.models

abstract class BaseData
