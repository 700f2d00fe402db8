/*
 * Declares the conversion interface that the history mappers implement.
 */
package com.ralrelio.mediation

/**
 * Turns an I into an O. Implementations write convert; map is the same call.
 */
interface Mapper<I, O> {
    fun convert(input: I): O

    fun map(input: I): O = convert(input)
}
