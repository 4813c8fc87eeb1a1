/*
 * Companion functions exposed as Java statics, each forwarding to one platform or Material call;
 * the file-level suppressions let these public functions reference and accept the less visible
 * SnackbarBaseLayout type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package kotlin.streams.jdk8

import android.view.WindowInsets
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import dalvik.system.DelegateLastClassLoader

class PlatformApiCalls {
    companion object {
        @JvmStatic
        fun delegateLastClassLoader(dexPath: String?, parent: ClassLoader?): DelegateLastClassLoader {
            // The returned loader searches dexPath before delegating to parent, reversing the
            // usual parent-first lookup.
            return DelegateLastClassLoader(dexPath, parent)
        }

        @JvmStatic
        fun setKeyboardNavigationCluster(obj: AppBarLayout, isCluster: Boolean) {
            obj.isKeyboardNavigationCluster = isCluster
        }

        @JvmStatic
        fun rootWindowInsets(layout: BaseTransientBottomBar.SnackbarBaseLayout): WindowInsets? {
            // Null while the view is not attached to a window.
            return layout.rootWindowInsets
        }

        @JvmStatic
        fun noOp() { }
    }
}
