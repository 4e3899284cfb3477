package com.jalvovex.ledgerlite

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation3.runtime.entry
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            // The app starts on Home.
            val backStack = remember { mutableStateListOf<Any>(Home) }
            // The list is read-only, so a change must assign a new list for the screens to see it.
            var expenses by remember { mutableStateOf(listOf<Expense>()) }

            // Both screen switches clear the back stack before adding a key, so it holds a single
            // entry and screens replace each other instead of piling up.
            NavDisplay(
                backStack = backStack,
                onBack = { backStack.removeLastOrNull() },

                entryProvider = entryProvider {
                    // 支出登録画面
                    entry<Home> {
                        ExpenseEntryScreen(
                            // 一覧が空だと true
                            listEmpty = expenses.isEmpty(),

                            // 「一覧へ」が押されたら一覧に行く
                            onOpenList = {
                                backStack.clear()
                                backStack.add(List)
                            }
                        )
                    }

                    // 一覧・サマリ画面
                    entry<List> {
                        // Reads the same expenses list that Home checks for emptiness.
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
