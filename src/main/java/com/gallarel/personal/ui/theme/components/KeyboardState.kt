/*
 * Enumerates two keyboard states, Opened and Closed, with no data or behaviour attached.
 */
package com.gallarel.personal.ui.theme.components

enum class KeyboardState {
    Opened, Closed
}
