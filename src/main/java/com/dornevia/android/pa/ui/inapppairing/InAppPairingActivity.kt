/*
 * Hosts the in-app pairing navigation graph and passes the new_pairing flag from its launch intent
 * to the view model. Both the system back press and the toolbar up action go through navigateBack.
 * On the first screens of the flow it finishes the activity, and on other screens it navigates up.
 */
package com.dornevia.android.pa.ui.inapppairing

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.dornevia.android.pa.ui.base.BaseDaggerActivity
import com.dornevia.magnify.R
import kotlin.properties.ReadOnlyProperty

class InAppPairingActivity : BaseDaggerActivity() {

    private val viewModel by viewModels<InAppPairingViewModel> { viewModelFactory }

    /**
     * False when the intent lacks new_pairing or holds it as something other than a Boolean.
     */
    private val newPairingExtra: Boolean by extra(key = "new_pairing", defValue = false)

    private val navController: NavController by lazy {
        findNavController(R.id.nav_host_fragment)
    }

    override fun getLayoutResId() = R.layout.activity_in_app_pairing

    override fun onBackPressed() {
        navigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.newPairing = newPairingExtra
    }

    override fun onSupportNavigateUp(): Boolean {

        // navigateBack returns null only when there is no current destination, and then the
        // default up handling runs.
        return navigateBack() ?: super.onSupportNavigateUp()
    }

    // The first screens of the flow close the activity; other screens navigate up.
    private fun navigateBack(): Boolean? =
        navController.currentDestination?.run {
            when (id) {
                R.id.chooseHATypeFragment, R.id.askForPermissionsFragment -> {
                    finish()
                    true
                }
                else -> {
                    // super here is the activity's own up handling, and it is used when the
                    // navigation graph has nothing left to pop.
                    navController.navigateUp() ||
                        super.onSupportNavigateUp()
                }
            }
        }
}

// Reads an extra from the activity's intent, falling back to defValue when it is missing or of another type.
private inline fun <reified T> extra(key: String, defValue: T): ReadOnlyProperty<Activity, T> =
    ReadOnlyProperty { thisRef, _ ->
        thisRef.intent.extras?.get(key) as? T ?: defValue
    }
