// Stand-in for the float-window library's ShowPattern: where a float window is shown.
package com.lzf.easyfloat.enums

enum class ShowPattern {
    // Inside the given activity only (an application window on its token; no overlay permission).
    CURRENT_ACTIVITY,

    // Over every app, as a system overlay window (needs the overlay permission).
    ALL_TIME
}
