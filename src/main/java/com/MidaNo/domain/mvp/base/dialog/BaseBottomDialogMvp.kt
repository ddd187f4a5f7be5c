/*
 * Bottom-sheet dialog contract: the dialog attaches, reports creation and later detaches.
 */
package com.MidaNo.domain.mvp.base.dialog

interface BaseBottomDialogMvp {

    interface BaseDialog {
        fun expandBottomSheet()
    }

    interface BasePresenter<D : BaseDialog> {
        fun attachDialog(dialog: D)
        fun onCreatedDialog()
        fun detachDialog()
    }
}
