package com.gallarel.personal.screens

// Default item key: no explicit key for any item.
object NullItemKey : Function1<Any?, Void?> {
    /**
     * Null for every item, so items are keyed by list position.
     */
    override operator fun invoke(item: Any?): Void? {
        return null
    }
}
