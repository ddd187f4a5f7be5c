/*
 * Bottom sheet that inflates its binding and ties a presenter to the dialog's lifetime. onCreate
 * sets the content, keeps the binding, attaches the dialog and then notifies the presenter.
 * dismiss detaches the presenter and drops the binding before closing.
 */
package com.MidaNo.RssLite.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.MidaNo.domain.mvp.base.dialog.BaseBottomDialogMvp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

abstract class BaseBottomSheetDialogMvp<P: BaseBottomDialogMvp.BasePresenter<D>, D: BaseBottomDialogMvp.BaseDialog, VB: ViewBinding>
    (context: Context, protected val presenter: P): BottomSheetDialog(context), BaseBottomDialogMvp.BaseDialog {

    protected var binding: VB? = null

    abstract val TAG: String

    protected abstract fun inflate(inflate: LayoutInflater): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = inflate(layoutInflater)
        setContentView(binding.root)
        // The binding is stored before the presenter is attached, so presenter calls made from
        // onCreatedDialog can already reach the views.
        this.binding = binding
        presenter.attachDialog(this as D)
        presenter.onCreatedDialog()
    }

    override fun dismiss() {
        presenter.detachDialog()
        binding = null
        super.dismiss()
    }

    override fun expandBottomSheet() {
        // Opens the sheet to full height through the dialog's BottomSheetBehavior.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
