/*
 * Builds the PersonalProgramDaoProvider from a demo specification, two DAOs and the demo database,
 * passing each argument through unchanged.
 */
package com.dornevia.android.sdk.app.module

import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDao
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDaoProvider
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDatabase

class PersonalProgramModule {

    /**
     * Both DAO parameters have the type PersonalProgramDao, so swapping the mission and demo
     * arguments still compiles. The provider receives them in exactly this order.
     */
    fun providePersonalProgramRepository(demoSpecification: DemoSpecification,
                                         missionModePersonalProgramDao: PersonalProgramDao,
                                         demoModePersonalProgramDao: PersonalProgramDao,
                                         demoModePersonalProgramDatabase: PersonalProgramDatabase
    ): PersonalProgramDaoProvider {
        return PersonalProgramDaoProvider(
            demoSpecification,
            missionModePersonalProgramDao,
            demoModePersonalProgramDao,
            demoModePersonalProgramDatabase)
    }
}
