/*
 * Collects a personal program's name: the field starts with the host activity's programName, the
 * button reads Skip while the trimmed text is empty and Next otherwise, and a tap or the
 * keyboard's Done action sends the trimmed name, the intent's program type and a skip flag to the
 * view model shared with SaveProgramActivity.
 */
package com.dornevia.android.pa.ui.save_program

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import com.dornevia.android.pa.binding.FragmentNewChangeNameBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.openKeyboard
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.magnify.R
import com.dornevia.android.hearing.util.runDelayed

class ChangeNameFragment : BaseFragment() {

    private lateinit var binding: FragmentNewChangeNameBinding

    /**
     * activityViewModels scopes this to the hosting activity, so it is the same
     * SaveProgramViewModel instance that SaveProgramActivity gets from viewModels.
     */
    private val viewModel by activityViewModels<SaveProgramViewModel> { viewModelFactory }

    // Read from the activity's intent extras on every access
    private val programType: PersonalProgramType
        get() = requireActivity().intent.extras?.get("program_type") as? PersonalProgramType ?: PersonalProgramType.PP_TYPE_NONE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentNewChangeNameBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupProgramNameField()

        binding.next.setOnClickListener {
            binding.programName.runDelayed(50L) {
                // skipName is read back from the label: the watcher recases the string, e.g.
                // "SKIP" becomes "Skip", so ignoreCase is needed for the match, and an empty or
                // whitespace-only name sends true.
                viewModel.continueToIcon(
                    programName = binding.programName.text?.trim().toString(),
                    programType = programType,
                    skipName = binding.next.text.toString().equals(getString(R.string.button_skip), true)
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    private fun setupProgramNameField() = binding.programName.apply {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.next.text = getString(when {
                    s.isNullOrEmpty() || s.trim().isEmpty() -> R.string.button_skip
                    else -> R.string.general_next
                }).lowercase().replaceFirstChar(Char::titlecase)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // The click result is discarded and false is returned, so the Done action is not
                // reported as consumed.
                EditorInfo.IME_ACTION_DONE -> binding.next.callOnClick().let { false }
                else -> false
            }
        }
        setOnClickListener {
            openKeyboard(this@apply)
        }
        // Requires the host to be SaveProgramActivity, or the cast throws; the watcher is added
        // earlier so this prefilled name also sets the label.
        this.setText((activity as SaveProgramActivity).programName)
        // Set before requestFocus so gaining focus selects the whole prefilled name and typing
        // replaces it.
        setSelectAllOnFocus(true)
        requestFocus()
    }

    override fun onDone() {
        startObservingRouting(viewModel)
    }

}
