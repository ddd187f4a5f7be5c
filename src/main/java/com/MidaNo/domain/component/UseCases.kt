/*
 * Use cases returning RxJava Singles: categories take no argument, news lists take NewsArgs, and a
 * full story takes its Long id.
 */
package com.MidaNo.domain.component

import com.MidaNo.domain.data.Category
import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.data.News
import com.MidaNo.domain.data.NewsArgs
import com.MidaNo.domain.use_case.WithArgUseCase
import com.MidaNo.domain.use_case.WithoutArgUseCase
import io.reactivex.Single

interface UseCases {

    val getCategories: WithoutArgUseCase<Single<List<Category>>>

    val getNews: WithArgUseCase<NewsArgs, Single<List<News>>>

    /**
     * A missing story ends the Single with an error.
     */
    val getFullNews: WithArgUseCase<Long, Single<FullNews>>


}
