package com.obvoza.components

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull

/** The Compose roots that views create once this exists, searched by their nodes' text. */
class ComposeRoots {
    private val roots = mutableListOf<ViewRootForTest>()

    init {
        ViewRootForTest.onViewCreatedCallback = { roots += it }
    }

    fun nodeWithText(text: String): SemanticsNode? = nodesWithText(text).firstOrNull()

    fun nodesWithText(text: String): List<SemanticsNode> =
        roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .filter { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
}
