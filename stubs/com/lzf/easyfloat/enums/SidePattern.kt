// Stand-in for the float-window library's SidePattern: how a float window snaps to the screen
// edges after a drag.
package com.lzf.easyfloat.enums

enum class SidePattern {
    // No snapping: the window stays where it is dropped.
    DEFAULT
}
