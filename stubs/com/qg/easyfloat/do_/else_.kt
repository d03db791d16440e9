// Stand-in for the floating-window library's side pattern (which edge a float keeps to).
package com.qg.easyfloat.do_

enum class else_ { RESULT_HORIZONTAL }
