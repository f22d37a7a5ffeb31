/*
 * Holds the integer constants 1 to 17 in an enum without entries, so it is used only through its
 * companion; VALUES lists them in order.
 */
package com.cyratro.sdk.core.types

enum class ValueCodes {
    ;

    companion object {
        const val VALUE_1 = 1
        const val VALUE_2 = 2
        const val VALUE_3 = 3
        const val VALUE_4 = 4
        const val VALUE_5 = 5
        const val VALUE_6 = 6
        const val VALUE_7 = 7
        const val VALUE_8 = 8
        const val VALUE_9 = 9
        const val VALUE_10 = 10
        const val VALUE_11 = 11
        const val VALUE_12 = 12
        const val VALUE_13 = 13
        const val VALUE_14 = 14
        const val VALUE_15 = 15
        const val VALUE_16 = 16
        const val VALUE_17 = 17

        private val VALUES = intArrayOf(
            VALUE_1, VALUE_2, VALUE_3, VALUE_4, VALUE_5,
            VALUE_6, VALUE_7, VALUE_8, VALUE_9, VALUE_10,
            VALUE_11, VALUE_12, VALUE_13, VALUE_14, VALUE_15,
            VALUE_16, VALUE_17
        )

        /**
         * Returns a fresh copy on each call, so callers changing the result never alter VALUES or
         * each other's arrays.
         */
        fun copyValues(): IntArray = VALUES.copyOf()
    }
}
