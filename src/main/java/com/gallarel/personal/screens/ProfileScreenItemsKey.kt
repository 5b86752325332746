/*
 * Maps an index to the key of items[index]; out-of-range indexes throw.
 */
package com.gallarel.personal.screens

private class ProfileScreenItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
