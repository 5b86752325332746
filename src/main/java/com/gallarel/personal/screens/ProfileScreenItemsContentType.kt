/*
 * Maps a list index to contentType of items[index]; indexes outside the list throw.
 */
package com.gallarel.personal.screens

private class ProfileScreenItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
