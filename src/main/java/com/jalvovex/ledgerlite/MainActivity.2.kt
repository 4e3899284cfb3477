package com.jalvovex.ledgerlite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

private data class Expense(val title: String, val amount: Double, val category: String)

@Composable
fun Header(name: String, tagline: String, accent: Color, taglineColor: Color) {
    /**
     * The background comes before statusBarsPadding, so the gradient fills the area under the
     * status bar while the text below it stays inset. Reordering these modifiers changes that.
     */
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

@Composable
fun FeatureScreen(name: String, tagline: String, accent: Color, taglineColor: Color) {
    var title by remember { mutableStateOf("") }
    var amount by remember { mutableStateOf("") }
    // This must equal one of the chip labels, or no chip shows as selected.
    var category by remember { mutableStateOf("Food") }
    val expenses = remember { mutableStateListOf(
        Expense("Groceries", 42.50, "Food"),
        Expense("Metro pass", 18.00, "Transport"),
        Expense("Coffee", 4.75, "Food")
    ) }
    // This is recomputed on every recomposition from the current list. With the three seeded
    // entries it is 42.50 + 18.00 + 4.75 = 65.25.
    val total = expenses.sumOf { it.amount }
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
        // weight(1f) gives this column the height left under the header, which bounds the list
        // below it.
        Column(modifier = Modifier
            .padding(16.dp)
            .weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The first $ is a literal dollar sign before the template. format uses the
                // default locale, so the decimal separator may be a comma.
                Text("This month: $${"%.2f".format(total)}", style = MaterialTheme.typography.headlineSmall, color = accent)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = title, onValueChange = { title = it }, modifier = Modifier.weight(1f), label = { Text("Expense") })
                // Only digits and dots are kept, so a minus sign or comma can never be typed. A
                // value such as "1.2.3" still fails to parse at the button, and nothing is added.
                OutlinedTextField(value = amount, onValueChange = { amount = it.filter { ch -> ch.isDigit() || ch == '.' } }, modifier = Modifier.width(110.dp), label = { Text("Amount") })
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("Food", "Transport", "Bills", "Fun").forEach { item -> FilterChip(selected = category == item, onClick = { category = item }, label = { Text(item) }) }
            }
            Button(
                onClick = {
                    val parsed = amount.toDoubleOrNull()
                    if (title.isNotBlank() && parsed != null) {
                        // Inserting at index 0 lists the newest expense first. Changing the state
                        // list also recomputes the total.
                        expenses.add(0, Expense(title.trim(), parsed, category))
                        title = ""
                        amount = ""
                    }
                },
                modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = accent)
            ) {
                Text("Add expense")
            }
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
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
                            Text("$${"%.2f".format(expense.amount)}", fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}
