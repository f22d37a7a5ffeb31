/*
 * Class.forName also initialises a class it finds, running its static setup.
 */
package com.cyratro.sdk.store

/** True when the named class can be loaded */
fun classExists(name: String): Boolean = try {
    Class.forName(name)
    true
} catch (e: ClassNotFoundException) {
    false
}
