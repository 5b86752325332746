package com.gallarel.personal.screens

// Maps a list index to the key of the item at that position.
class ItemKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * An index outside 0 until items.size throws IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
