/*
 * Adds demo-mode checks to the connection-timeout view model, plus a way to close cached program
 * and preference stores before reconnecting. restartConnection acts only while the interactor
 * reports a connection. It closes five stores, asks the interactor to reconnect and then opens the
 * connection screen through the router. checkNotDemoMode and getDemoModeState both read
 * isDemoMode. checkNotDemoMode also posts a Unit event on connectionLiveData when demo mode is on,
 * and observers of getConnectionLiveData receive that event.
 */
package com.dornevia.android.pa.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.pa.personalprograms.ConnectionMonitor
import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.preferences.DemoSpecificationCache
import com.dornevia.android.pa.router.connection.ConnectionRouter
import com.dornevia.android.hearing.util.StateController
import com.dornevia.android.hearing.util.lazyLiveData
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDaoProvider
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider
import com.dornevia.android.sdk.fitting.store.PreferencesProvider

class ConnectionStateViewModel(
    interactor: SimpleConnectionStateInteractor,
    private val connectionRouter: ConnectionRouter,
    private val programDefaults: DemoSpecificationCache,
    private val programResourceCache: ConnectionMonitor,
    private val programPreferenceDao: ProgramPreferencesDaoProvider,
    private val personalProgramDao: PersonalProgramDaoProvider,
    private val sharedPreferences: PreferencesProvider,
    duaSharedPreferences: AppPreferences,
    connectionResolver: StateController
) : ConnectionTimeoutViewModel(
    interactor,
    connectionRouter,
    duaSharedPreferences,
    connectionResolver
) {

    // Closes the cached data sources and restarts the connection flow while connected.
    fun restartConnection() {
        // When not connected the stores stay open and no navigation happens.
        if (getConnectionInteractor().isConnected()) {
            programPreferenceDao.close()
            personalProgramDao.close()
            sharedPreferences.close()
            programDefaults.close()
            programResourceCache.close()
            getConnectionInteractor().reconnect()
            connectionRouter.startConnectionScreen()
        }
    }

    private val connectionLiveData: MutableLiveData<Unit> = MutableLiveData()

    /**
     * Created only when getDemoModeState first resolves connectionStateLazy.value.
     */
    private val connectionStateLazy = lazyLiveData {
        emit(getConnectionInteractor().isDemoMode)
    }

    fun getConnectionLiveData(): MutableLiveData<Unit> {
        return connectionLiveData
    }

    fun getDemoModeState(): LiveData<Boolean> {
        return connectionStateLazy.value
    }

    /**
     * Returns the inverse of isDemoMode. Example: isDemoMode true posts a Unit event and returns
     * false, while false posts nothing and returns true.
     */
    fun checkNotDemoMode(): Boolean {
        return getConnectionInteractor().isDemoMode
            .also {
                if (it) {
                    // postValue hands the event to the main thread, and several posts made before
                    // it is dispatched reach observers as one.
                    connectionLiveData.postUnit()
                }
            }.not()
    }

    /**
     * Narrows the supplier's type, returning the same ConnectionRouter instance that was passed to
     * the parent as its router.
     */
    override fun compute(): ConnectionRouter = connectionRouter
}
