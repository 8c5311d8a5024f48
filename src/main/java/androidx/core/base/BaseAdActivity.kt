package androidx.core.base

/**
 * The base of the screens that could show ads. Nothing in the app calls an ad, so it adds nothing.
 */
open class BaseAdActivity : BaseActivity()
