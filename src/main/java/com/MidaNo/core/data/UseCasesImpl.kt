/*
 * Provides the three use cases behind the UseCases interface.
 */
package com.MidaNo.core.data

import com.MidaNo.domain.component.UseCases
import com.MidaNo.domain.data.Category
import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.data.News
import com.MidaNo.domain.data.NewsArgs
import com.MidaNo.domain.use_case.GetCategoriesUseCase
import com.MidaNo.domain.use_case.GetFullNewsUseCase
import com.MidaNo.domain.use_case.GetNewsUseCase
import com.MidaNo.domain.use_case.WithArgUseCase
import com.MidaNo.domain.use_case.WithoutArgUseCase
import io.reactivex.Single

class UseCasesImpl : UseCases {

    /**
     * A custom getter with no backing field, so every access constructs a fresh
     * GetCategoriesUseCase instead of reusing one.
     */
    override val getCategories: WithoutArgUseCase<Single<List<Category>>>
        get() {
            return GetCategoriesUseCase()
        }

    override val getNews: WithArgUseCase<NewsArgs, Single<List<News>>>
        get() {
            return GetNewsUseCase()
        }

    /**
     * Takes a Long id and yields one FullNews through a Single. Like the other two, it creates a
     * new instance on each access.
     */
    override val getFullNews: WithArgUseCase<Long, Single<FullNews>>
        get() {
            return GetFullNewsUseCase()
        }

}
