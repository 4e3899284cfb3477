package com.jalvovex.ledgerlite

/**
 * 支出記録を表すデータクラス。
 * @param title 品目名
 * @param amount 金額
 * @param category カテゴリ
 */
data class Expense(
    val title: String,
    val amount: Double,
    val category: String
) : java.io.Serializable
