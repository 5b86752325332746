package com.gallarel.personal.screens

// Maps a list index to the content type of the item at that position.
class ItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * Index must lie in 0 until items.size, otherwise lookup throws.
     */
    override operator fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
