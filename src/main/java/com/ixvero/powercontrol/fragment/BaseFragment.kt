/*
 * Base for fragments that inflate a view binding in onCreateView, clear their Rx subscriptions
 * when the view is destroyed, and forward progress dialogs, orientation locks and toolbar titles
 * to the host BaseActivityVM. Subclasses supply createViewBinder, and binding is assigned only in
 * onCreateView, so snackbar, bind and withBinding work only after that call.
 */
package com.ixvero.powercontrol.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.go.away.nothing.interesing.here.ViewHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.go.away.nothing.interesing.here.ProgressTheme
import com.go.away.nothing.interesing.here.ViewBinding
import com.google.android.material.snackbar.Snackbar
import rx.subscriptions.CompositeSubscription

abstract class BaseFragment<VB: ViewBinding> : Fragment() {

  /**
   * Reading it before onCreateView has run throws UninitializedPropertyAccessException, because it
   * is lateinit.
   */
  lateinit var binding: VB
    private set

  abstract fun createViewBinder(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): VB

  /**
   * One composite lasts the fragment's whole lifetime. clear() in onDestroyView unsubscribes and
   * drops the current members but keeps it usable, so a later view can add new subscriptions.
   */
  val subscriptions = CompositeSubscription()

  /** The same view-lifetime composite, under the name some fragments use. */
  val viewSubscriptions: CompositeSubscription get() = subscriptions

  protected fun snackbar(@StringRes message: Int, click: View.OnClickListener? = null, label: String? = null) {
    snackbar(getString(message), click, label)
  }

  /**
   * Hides the keyboard first, then shows a long snackbar on the binding root with red action and
   * message text. The action is added only when both click and label are non-null, so passing just
   * one of them gives a snackbar with no action.
   */
  protected fun snackbar(message: CharSequence, click: View.OnClickListener? = null, label: String? = null) {
    ViewHelper.hideKeyboard(baseActivity)

    val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)
    if (click != null && label != null) {
      snackbar.setAction(label, click)
    }
    snackbar.setActionTextColor(Color.RED)

    val sbView = snackbar.view
    val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
    textView.setTextColor(Color.RED)
    snackbar.show()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = createViewBinder(inflater,container)
    return binding.root
  }

  override fun onDestroyView() {
    // Cleared before super so the subscriptions stop while the view still exists.
    subscriptions.clear()
    super.onDestroyView()
  }

  fun dismissProgressDialog() {
    baseActivity.closeProgressDialog()
  }

  fun showProgressDialog(
    text: String? = null,
    cancellable: Boolean = false,
    theme: ProgressTheme = ProgressTheme.STANDARD,
    onCancel: MaterialDialog.(CompositeSubscription) -> Unit = {},
    onShowCallback: MaterialDialog.(CompositeSubscription) -> Unit
  ) {
    baseActivity.showProgressDialog(text, cancellable, theme, onCancel, onShowCallback)
  }

  fun showCancellableProgressDialog(
    text: String? = null,
    theme: ProgressTheme = ProgressTheme.STANDARD,
    onCancel: MaterialDialog.(CompositeSubscription) -> Unit = {},
    onShow: MaterialDialog.(CompositeSubscription) -> Unit
  ) {
    baseActivity.showCancellableProgressDialog(text, theme, onCancel, onShow)
  }

  fun showProgressDialog(text: String? = null, theme: ProgressTheme = ProgressTheme.STANDARD) {
    baseActivity.showProgressDialog(text, theme)
  }

  /**
   * Casts on every access. It throws if the fragment is detached, from requireActivity, or if the
   * host is not a BaseActivityVM, from the cast.
   */
  val baseActivity: BaseActivityVM<*> get() = requireActivity() as BaseActivityVM<*>

  fun setToolbarTitle(@StringRes id: Int) {
    // Does nothing when the activity's toolBar is null.
    baseActivity.toolBar?.setTitle(id)
  }

  fun lockOrientation(allowedCondition: Any? = null) {
    (requireActivity() as BaseActivityVM<*>).lockOrientation(allowedCondition)
  }

  fun unlockOrientation(allowedCondition: Any? = null) {
      (requireActivity() as BaseActivityVM<*>).unlockOrientation(allowedCondition)
  }

  fun bind(block: VB.() -> Unit) = withBinding(block)

  fun withBinding(block: VB.() -> Unit) {
    binding.block()
  }
}
