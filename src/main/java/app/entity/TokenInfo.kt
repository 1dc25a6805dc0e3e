/*
 * Carries a single access token; the default allows construction without arguments.
 */
package app.entity

data class TokenInfo(val accessToken: String = "")
