/*
 * Abstract base class with no members, which ConferenceFileTransferDataModel extends.
 */
package com.fenteno.desktop.core.data.services.database.models

abstract class BaseData
