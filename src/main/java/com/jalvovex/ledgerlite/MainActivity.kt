/*
 * Runs a two-screen expense tracker with Compose and Navigation 3. MainActivity holds two pieces
 * of state: a back stack of Home or List keys, and an immutable list of Expense values. NavDisplay
 * maps the top key to the entry screen or the list screen. The entry screen validates its form and
 * passes each new Expense up through onAdd. The list screen reads the same list to draw cards and
 * a total. Switching screens clears the stack and pushes one key, so the stack never holds more
 * than one entry.
 */
package com.jalvovex.ledgerlite

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay

// The keys that MainActivity puts on its back stack, one at a time.
data object Home : java.io.Serializable
data object List : java.io.Serializable

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            // The back stack and the expense list both use rememberSaveable, so they are written
            // to saved state. That is why Home, List and Expense implement Serializable.
            val backStack = rememberSaveable { mutableStateListOf<Any>(Home) }
            // The list is never mutated in place. Each add assigns a new list, and that assignment
            // is what makes both entries recompose with the new data.
            var expenses by rememberSaveable { mutableStateOf(listOf<Expense>()) }

            NavDisplay(
                backStack = backStack,
                onBack = { backStack.removeLastOrNull() },

                entryProvider = entryProvider {
                    // 支出登録画面
                    entry<Home> {
                        // listEmpty drives the enabled state of the list button, so the list
                        // screen can only be reached after at least one expense has been added.
                        ExpenseEntryScreen(
                            // 一覧が空だと true
                            listEmpty = expenses.isEmpty(),

                            // 「一覧へ」が押されたら一覧に行く
                            onOpenList = {
                                backStack.clear()
                                backStack.add(List)
                            },
                            // A new list with the expense first lists the newest expense first.
                            onAdd = { expenses = listOf(it) + expenses }
                        )
                    }

                    // 一覧・サマリ画面
                    entry<List> {
                        // The list screen gets the whole list and derives its total itself.
                        ExpenseListScreen(
                            expenses = expenses,
                            onRegisterClick = {
                                backStack.clear()
                                backStack.add(Home)
                            }
                        )
                    }
                }
            )
        }
    }
}

/**
 * The gradient runs from a fixed dark blue to the given accent. background comes before
 * statusBarsPadding so the gradient is drawn under the status bar, which edge-to-edge mode leaves
 * uncovered, while the text is pushed below it.
 */
@Composable
fun Header(name: String, tagline: String, accent: Color, taglineColor: Color) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.horizontalGradient(colors = listOf(Color(0xFF1E3A8A), accent))
            )
            .statusBarsPadding()
            .padding(20.dp)
    ) {
        Text(
            text = name,
            color = Color.White,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
        )
        Text(text = tagline, color = taglineColor, style = MaterialTheme.typography.bodyLarge)
    }
}

// Both screens share one accent and tagline colour.
private val accent = Color(0xFF0F766E)
private val taglineColor = Color(0xFFCCFBF1)

/**
 * Wraps each screen in a tinted vertical gradient with the shared Header on top. content runs in
 * the inner column's scope. weight(1f) gives that column only the height left under the header,
 * which bounds the list screen's LazyColumn.
 */
@Composable
fun FeatureScreen(tagline: String, content: @Composable ColumnScope.() -> Unit) {
    val name = stringResource(R.string.app_name)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        accent.copy(alpha = 0.12f),
                        Color(0xFFF8FAFC)
                    )
                )
            )
    ) {
        Header(name = name, tagline = tagline, accent = accent, taglineColor = taglineColor)
        Column(modifier = Modifier
            .padding(16.dp)
            .weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp), content = content)
    }
}

@Composable
fun ExpenseEntryScreen(listEmpty: Boolean, onOpenList: () -> Unit, onAdd: (Expense) -> Unit) {
    // The form uses plain remember, unlike the activity's state, so typed text does not go into
    // saved state.
    var title by remember { mutableStateOf("") }
    var amount by remember { mutableStateOf("") }
    // The category defaults to Food and keeps the last chosen chip after an add, because only the
    // title and amount are cleared.
    var category by remember { mutableStateOf("Food") }
    FeatureScreen(tagline = "支出登録") {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(value = title, onValueChange = { title = it }, modifier = Modifier.weight(1f), label = { Text("Expense") })
            OutlinedTextField(value = amount, onValueChange = { amount = it.filter { ch -> ch.isDigit() || ch == '.' } }, modifier = Modifier.width(110.dp), label = { Text("Amount") })
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("Food", "Transport", "Bills", "Fun").forEach { item -> FilterChip(selected = category == item, onClick = { category = item }, label = { Text(item) }) }
        }
        // An expense is added only when the title is not blank and the amount parses as a Double.
        // Otherwise the click is silently ignored and the fields stay as typed.
        Button(
            onClick = {
                val parsed = amount.toDoubleOrNull()
                if (title.isNotBlank() && parsed != null) {
                    // The title is trimmed before storing, so "  Lunch " is saved as "Lunch".
                    onAdd(Expense(title.trim(), parsed, category))
                    title = ""
                    amount = ""
                }
            },
            modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = accent)
        ) {
            Text("Add expense")
        }
        // This button is disabled while the list is empty.
        Button(onClick = onOpenList, enabled = !listEmpty, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = accent)) {
            Text("一覧へ")
        }
    }
}

/**
 * Shows the summed total, a button back to the entry screen, and one card per expense.
 */
@Composable
fun ExpenseListScreen(expenses: kotlin.collections.List<Expense>, onRegisterClick: () -> Unit) {
    // This is recomputed on every recomposition from the current list.
    val total = expenses.sumOf { it.amount }
    FeatureScreen(tagline = "一覧・サマリ") {
        // In "$${", the first $ is a literal dollar sign and the second starts the template. A
        // total of 15.75 therefore shows as "This month: $15.75".
        Text("This month: $${"%.2f".format(total)}", style = MaterialTheme.typography.headlineSmall, color = accent)
        Button(onClick = onRegisterClick, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = accent)) {
            Text("登録へ")
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Cards follow list order, which is newest first because onAdd prepends. No key is
            // given, so items are tracked by position.
            items(expenses) { expense ->
                Card(colors = CardDefaults.cardColors(containerColor = accent.copy(alpha = 0.06f))) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(14.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column {
                            Text(expense.title, fontWeight = FontWeight.Bold)
                            Text(expense.category, color = accent)
                        }
                        // Each amount is shown with two decimals, so 3 becomes "$3.00".
                        Text("$${"%.2f".format(expense.amount)}", fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
