package com.MidaNo.RssLite.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Базовый фрагмент на который завязана автоматически созданная View Binding переменная.
 * Волшебным образом превращает ее в view фрагмента и возвращает в качестве контента.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    protected var binding: VB? = null
    abstract val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val binding = inflate.invoke(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        // Cleared only in onDestroy, so the binding still points at the old view between
        // onDestroyView and the next onCreateView.
        binding = null
        super.onDestroy()
    }
}
