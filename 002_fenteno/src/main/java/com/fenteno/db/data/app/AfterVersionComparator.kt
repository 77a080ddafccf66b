package com.fenteno.db.data.app

import app.cash.sqldelight.db.AfterVersion

// Orders migration callbacks by the schema version they run after.
class AfterVersionComparator : Comparator<AfterVersion> {
    /**
     * Sorts ascending, so callbacks after lower versions come first; equal versions compare as 0.
     */
    override fun compare(o1: AfterVersion, o2: AfterVersion): Int {
        return compareValues(o1.afterVersion,o2.afterVersion)
    }
}
