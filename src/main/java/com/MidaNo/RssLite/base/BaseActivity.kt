package com.MidaNo.RssLite.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewbinding.ViewBinding

/**
 * Базовая активити на которую завязана ViewBinding
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    protected var binding: VB? = null
    abstract val inflate: (LayoutInflater) -> VB
    private fun isNightModeEnable(): Boolean {
        return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    // Для каждой активити автоматически надуваем view binding и создаем ее контент.
    // Включаем совместимую отрисовку векторных картинок и отключаем ночную тему.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated after super.onCreate and stays set until onDestroy, so
        // subclasses can read it from onCreate onward.
        binding = inflate(layoutInflater)
        setContentView(binding?.root)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // setDefaultNightMode applies to the whole app, so every activity is forced to the light
        // theme, not just this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    // Для каждой активити автоматически уничтожаем view binding.
    override fun onDestroy() {
        // Cleared before super.onDestroy so the view tree is not held after the activity ends.
        binding = null
        super.onDestroy()
    }
}
