package base.ui.dialog

import dagger.android.support.DaggerAppCompatDialogFragment

/**
 * Base of the app's dialog fragments: shown by the routers as an AppCompat dialog, and injected
 * (dagger-android) when it is attached; its subclasses use DialogFragment's own members.
 */
abstract class BaseDialogFragment : DaggerAppCompatDialogFragment()
