/*
 * Drives MainActivity through a Compose test rule, finding nodes by their visible text and
 * checking enabled state, field text, totals and row order. The add helper fills the Expense and
 * Amount fields, taps a category by its label and submits. Tests chain add calls, then switch
 * screens with the 一覧へ and 登録へ buttons.
 */
package com.jalvovex.ledgerlite

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToLog
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun add(title: String, amount: String, category: String) {
        rule.onNodeWithText("Expense").performTextInput(title)
        rule.onNodeWithText("Amount").performTextInput(amount)
        rule.onNodeWithText(category).performClick()
        rule.onNodeWithText("Add expense").performClick()
    }

    @Test
    fun startsOnEntryScreen() {
        rule.onRoot().printToLog("LedgerLite")
        rule.onNodeWithText("LedgerLite").assertExists()
        // On a fresh start the list button must be disabled.
        rule.onNodeWithText("一覧へ").assertIsNotEnabled()
        assertEquals("LedgerLite", rule.activity.getString(R.string.app_name))
    }

    @Test
    fun registersListsAndKeepsTheBook() {
        add("Lunch", "12.5", "Food")
        // After a submit, both fields are expected to be cleared back to empty.
        rule.onNodeWithText("Expense").assertTextEquals("Expense", "")
        rule.onNodeWithText("Amount").assertTextEquals("Amount", "")
        add("Bus", "2.75", "Transport")
        rule.onNodeWithText("一覧へ").assertIsEnabled().performClick()
        // The total is 12.5 + 2.75 = 15.25.
        rule.onNodeWithText("This month: $15.25").assertExists()
        // Bus was added after Lunch but sits higher, so the newest entry is expected first.
        assertTrue(rule.onNodeWithText("Bus").fetchSemanticsNode().positionInRoot.y <
            rule.onNodeWithText("Lunch").fetchSemanticsNode().positionInRoot.y)
        rule.onNodeWithText("$2.75").assertExists()
        // 12.5 is expected to show with two decimals, as $12.50.
        rule.onNodeWithText("$12.50").assertExists()
        rule.onNodeWithText("登録へ").performClick()
        add("Tea", "3", "Fun")
        rule.onNodeWithText("一覧へ").performClick()
        // The earlier 15.25 plus 3 gives 18.25.
        rule.onNodeWithText("This month: $18.25").assertExists()
        rule.onNodeWithText("Tea").assertExists()
        rule.onNodeWithText("Lunch").assertExists()
        // Turning the phone recreates the activity; the book and the open screen stay.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("This month: $18.25").assertExists()
    }

    @Test
    fun rejectsInputThatIsNotAnExpense() {
        add(" ", "-3,5", "Bills")
        // Typing "-3,5" leaves "35", so the field is expected to drop the minus sign and the
        // comma.
        rule.onNodeWithText("Amount").assertTextEquals("Amount", "35")
        // The field is cleared here because performTextInput appends to the existing text.
        rule.onNodeWithText("Amount").performTextClearance()
        add("Soup", "1.2.3", "Food")
        // The list button is still disabled, so neither the blank title nor "1.2.3" added an
        // entry.
        rule.onNodeWithText("一覧へ").assertIsNotEnabled()
    }

    @Test
    fun systemBackLeavesTheApp() {
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        assertTrue(rule.activity.isFinishing)
    }
}
