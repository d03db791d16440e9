/*
 * Builds an InputFilter that strips every character outside visible ASCII from each edit before it
 * reaches the field.
 */
package com.torrora.android.sdk.login.ui;

import android.text.InputFilter;

public class InputCharFilter {
    // Keeps printable ASCII without spaces; drops whitespace and everything else.
    public static InputFilter createFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char ch = source.charAt(i);
                if (ch > ' ' && ch < 127) {
                    sb.append(ch);
                }
            }
            // Null accepts the edit as typed; when anything was dropped, e.g. pasting "a b", the
            // filtered "ab" replaces it.
            return sb.length() == end - start ? null : sb.toString();
        };
    }
}
