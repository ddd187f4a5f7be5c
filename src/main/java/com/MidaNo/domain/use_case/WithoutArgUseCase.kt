/*
 * Contract for a use case called like a function with no arguments.
 */
package com.MidaNo.domain.use_case

interface WithoutArgUseCase<R>{
    operator fun invoke(): R
}
