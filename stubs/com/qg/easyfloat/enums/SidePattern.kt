// Stand-in for the floating-window library's side pattern (which edge a float keeps to).
package com.qg.easyfloat.enums

enum class SidePattern { RESULT_HORIZONTAL }
