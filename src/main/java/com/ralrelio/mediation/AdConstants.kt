package com.ralrelio.mediation

/**
 * Constant values of the SDK.
 */
interface AdConstants {
    /**
     * Inlined into callers at compile time; changing them needs dependents recompiled.
     */
    object Defaults {
        const val SIZE_SMALL = 510

        const val SIZE_LARGE = 1060
    }
}
