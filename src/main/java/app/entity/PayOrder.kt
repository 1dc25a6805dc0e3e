/*
 * A data class wrapping one payment order's id string, equal by value.
 */
package app.entity

data class PayOrder(val payOrderId: String = "")
