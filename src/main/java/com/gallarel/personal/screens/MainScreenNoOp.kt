/*
 * Shared empty callback for parameters that need an action doing nothing.
 */
package com.gallarel.personal.screens

val MainScreenNoOp: () -> Unit = {}
