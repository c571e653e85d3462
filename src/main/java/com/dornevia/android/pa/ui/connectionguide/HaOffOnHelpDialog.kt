/*
 * Shows a full-screen help dialog whose layout comes from the "layout" fragment argument. Each id
 * is read from the arguments again on every access through the delegates. For the turn-off-on
 * layout, the "ha_video" argument decides which answer text is shown. Touches outside the dialog
 * do not close it; only the toolbar navigation button dismisses it.
 */
package com.dornevia.android.pa.ui.connectionguide

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.dornevia.magnify.R
import dagger.android.support.DaggerAppCompatDialogFragment

class HaOffOnHelpDialog: DaggerAppCompatDialogFragment() {

    /**
     * requireArguments throws if the fragment has no arguments. A missing or non-Int value yields
     * 0.
     */
    private val layoutId:Int by LayoutIdArgumentProperty<Int, Int>("layout",0)
    private val videoId:Int by VideoIdArgumentProperty<Int, Int>("ha_video",0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Wads_FullscreenDialog)
    }

    /**
     * theme here is the fullscreen style set by setStyle in onCreate.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext(), theme).apply {
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutId, container, false)

    override fun onPause() {
        super.onPause()
        //skip the enter animation when the dialog is shown again
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Animation_Dialog_NoEnterAnimation)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        bindAnswerText()
    }

    private fun bindAnswerText() {
        // Any other layout keeps the text it was inflated with.
        if (layoutId == R.layout.dialog_turn_ha_off_on_help ) {
            val anwserTextBody = requireView().findViewById<TextView>(R.id.turnHaOffOnAnswer)

            anwserTextBody.text =
                if (videoId == R.raw.inapp_charger_2ha || videoId == R.raw.inapp_charger_1ha)
                    resources.getString(R.string.ha_off_on_rechargeable_help_body)
                else  resources.getString(R.string.ha_off_on_batteries_help_body)
        }
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.dialogToolbar).apply {
            setTitle(R.string.need_more_help_general)
            // The tint is applied only when the toolbar already has a navigation icon.
            navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.fg_1))
            setNavigationOnClickListener { dismiss() }
        }
    }

    companion object
}
