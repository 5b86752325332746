package com.gallarel.personal

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlin.math.abs

/** The main screen's service switches and the detail dialog's buttons, for the service action tests. */
abstract class ServiceActionTest : AppTest() {
    private fun SemanticsNode.middle() = positionInRoot.y + size.height / 2

    /** The switch on the same line as the label. */
    fun switch(label: String) = SemanticsMatcher("switch of $label") { n ->
        SemanticsProperties.ToggleableState in n.config &&
            rule.onAllNodes(hasText(label), useUnmergedTree = true).fetchSemanticsNodes(false).any { abs(it.middle() - n.middle()) < 40 }
    }

    fun toggle(label: String) {
        waitFor(switch(label))
        rule.onNode(switch(label), useUnmergedTree = true).performScrollTo().performClick()
    }

    fun confirm(button: String) {
        waitFor(hasText(button))
        rule.onNode(hasText(button), useUnmergedTree = true).performClick()
    }
}
