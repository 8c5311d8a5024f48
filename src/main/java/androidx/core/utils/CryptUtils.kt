/*
 * Stand-in: the app's hidden content (the bundled music list and the .crypt stories) is not
 * decoded here. decrypt decodes nothing and returns "", so the callers' empty branches run.
 */
package androidx.core.utils

object CryptUtils {

    /**
     * Ignores both the text and the key and always returns an empty string.
     */
    @Suppress("UNUSED_PARAMETER")
    fun decrypt(text: String, key: String): String = ""
}
