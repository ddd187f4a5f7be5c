/*
 * Contract for a use case called like a function with one argument.
 */
package com.MidaNo.domain.use_case

interface WithArgUseCase<A, R> {
    operator fun invoke(arg: A): R
}
