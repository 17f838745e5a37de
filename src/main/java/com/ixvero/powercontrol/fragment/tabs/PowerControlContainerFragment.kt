/*
 * Shows one of three pedalbox control screens as a child fragment, chosen by the connected module.
 * Each module name from the activity-wide view model is mapped to a fragment class, sometimes
 * after a one-shot module-type query, and the result is applied on the main thread. The child is
 * replaced only when no child of that class is present, so repeated names leave the current screen
 * and its state alone.
 */
package com.ixvero.powercontrol.fragment.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ixvero.powercontrol.fragment.BaseFragment
import com.ixvero.powercontrol.model.module.ModulePrefix
import com.ixvero.powercontrol.model.module.ModuleType
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ConnectionViewModel
import com.go.away.nothing.interesing.here.ContainerBinding
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class PowerControlContainerFragment : BaseFragment<ContainerBinding>() {

    /**
     * Scoped to the activity, so this fragment reads the same connection state as the activity's
     * other fragments.
     */
    private val viewModel: ConnectionViewModel by activityViewModels()
    
    override fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?): ContainerBinding {
        return ContainerBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // concatMap handles names one at a time and in order, so a PB22-subtype name waits for its
        // type lookup before the next name is mapped.
        subscriptions.addAll(
            viewModel.getModuleNameUpdates()
                .concatMap { selectFragmentClass(this, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onFragmentClassSelected(this, it) },
                    { onModuleChangeFailed(this, it) }
                )
        )
    }

    private fun replaceChildFragment(fragment: Fragment) {
        bind {
            val fragments = childFragmentManager.fragments
            // Keep the current child if a fragment of the same class is already shown
            if (fragments.any { it::class.java == fragment::class.java }) {
                return@bind
            }
            // For example, if a Pro child is shown, a new Pro instance is dropped, while an EV
            // result replaces the child in the container view.
            childFragmentManager.beginTransaction()
                .replace(container.id, fragment)
                .commit()
        }
    }

    companion object {
        private fun selectFragmentClass(fragment: PowerControlContainerFragment, moduleName: String): Observable<Class<*>> {
            if (ModulePrefix.isPB22Subtype(moduleName)) {
                return fragment.viewModel.getModuleTypeOnce()
                    .map { fragmentClassFor(it) }
            }
            return Observable.just(
                PowerControlPedalboxFragment::class.java
            )
        }
    
        private fun fragmentClassFor(type: ModuleType?): Class<*> {
            // A null type and any type other than EV both map to the Pro screen.
            return when(type) {
                ModuleType.EV -> PowerControlPedalboxProEvFragment::class.java
                else -> PowerControlPedalboxProFragment::class.java
            }
        }
    
    
        private fun onFragmentClassSelected(fragment: PowerControlContainerFragment, fragmentClass: Class<*>) {
            // The else branch covers the plain pedalbox class that non-PB22 names produce.
            when(fragmentClass) {
                PowerControlPedalboxProFragment::class.java ->
                    fragment.replaceChildFragment(PowerControlPedalboxProFragment())
                PowerControlPedalboxProEvFragment::class.java ->
                    fragment.replaceChildFragment(PowerControlPedalboxProEvFragment())
                else ->
                    fragment.replaceChildFragment(PowerControlPedalboxFragment())
            }
        }
    
        private fun onModuleChangeFailed(fragment: PowerControlContainerFragment, error: Throwable) {
            AppLogger.i(error, "module not changed? why would it fail?")
            // An error ends this Rx subscription, so after this fallback no later module names are
            // handled.
            fragment.replaceChildFragment(PowerControlPedalboxFragment())
        }    
    }
}
