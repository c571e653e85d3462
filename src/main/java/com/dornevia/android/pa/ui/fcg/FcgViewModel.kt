/*
 * Holds the guide's card list for the screen and turns a card tap into a router call chosen by the
 * card's id. For troubleshooting and videos, it fetches a screen from the matching supplier at tap
 * time. When the connection drops it sends the user to the connection screen and leaves other
 * states to the base class.
 */
package com.dornevia.android.pa.ui.fcg

import androidx.lifecycle.MutableLiveData
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.fcg.model.FcgCard
import com.dornevia.android.pa.ui.fcg.g.FcgRouter
import com.dornevia.android.pa.ui.fcg.troubleshoot.screens.TroubleshootScreenSupplier
import com.dornevia.android.pa.ui.fcg.troubleshoot.screens.VideosAndInstructionsScreen
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.magnify.R

class FcgViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val router: FcgRouter,
    coroutineProvider: ScopeProvider,
    private val troubleShootingScreen: TroubleshootScreenSupplier,
    private val videosAndIntructionsScren: VideosAndInstructionsScreen,
    private val cardData: List<FcgCard>
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {
    val cards: MutableLiveData<List<FcgCard>> = MutableLiveData(cardData)

    override fun compute(): FcgRouter = router

    /**
     * position indexes cardData directly, so it must lie within the list or the lookup throws
     * IndexOutOfBoundsException; a card whose id matches no branch does nothing.
     */
    fun onCardClicked(position: Int) {
        val card = cardData[position]
        when (card.id) {
            R.id.fcg_notifications -> router.showNotifications()
            R.id.fcg_troubleshooting -> router.showTroubleShooting(troubleShootingScreen.get(), card.id)
            R.id.fcg_courses -> router.showCourses()
            R.id.fcg_videos_and_instructions -> router.showVideosAndInstructions(
                videosAndIntructionsScren.get(), card.id
            )
        }
    }

    override fun onConnectionStateChanged(connState: BinauralConnectionState) {
        if (connState == BinauralConnectionState.DISCONNECTED) {
            router.startConnectionScreen()
        } else
            super.onConnectionStateChanged(connState)
    }
}
