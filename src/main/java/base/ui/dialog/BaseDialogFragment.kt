package base.ui.dialog

import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialog fragments; its subclasses use DialogFragment's own members.
 */
abstract class BaseDialogFragment : DialogFragment()
