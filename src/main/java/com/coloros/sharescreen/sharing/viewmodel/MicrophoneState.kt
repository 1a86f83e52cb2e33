/*
 * Three microphone states; PreviewViewModel starts its microphone LiveData at CLOSE.
 */
package com.coloros.sharescreen.sharing.viewmodel

enum class MicrophoneState {
    CLOSE,
    OPEN,
    DISABLE
}
