package app.parse

/**
 * Checks of the results a coroutine body is resumed with.
 */
object ResultChecks {
    /**
     * Throws the failure that result holds; does nothing for a success.
     */
    fun throwOnFailure(result: Result<Any?>) {
        result.getOrThrow()
    }
}
