package com.ralrelio.mediation

/**
 * Result of an ad operation.
 *
 * Holds the error when the operation failed; succeeded when there is none.
 */
class AdResult(
    val error: ErrorInfo? = null
) {
    /**
     * True exactly when no error is held, so a default-constructed result counts as success.
     */
    val isSuccess: Boolean
        get() = error == null
}
