/*
 * Find enum constants by exact, case-sensitive name; findEnum throws NoSuchElementException when
 * none matches.
 */
package com.cyratro.sdk.store.enums

inline fun <reified E : Enum<E>> existsEnum(value: String): Boolean =
        enumValues<E>().any { it.name == value }

inline fun <reified E : Enum<E>> findEnum(value: String): E =
        enumValues<E>().first { it.name == value }
