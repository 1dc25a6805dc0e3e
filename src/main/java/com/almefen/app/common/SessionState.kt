/*
 * Models a session as exactly one of two singleton states.
 */
package com.almefen.app.common

sealed class SessionState {
    object Idle : SessionState()
    object Active : SessionState()
}
