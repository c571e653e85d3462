/*
 * Resolves a program's localized name via the factory's cached-or-built resource.
 */
package com.dornevia.android.pa.personalprograms

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

fun HaDeviceProgram.nameLocalized(factory: ProgramResourceFactory) = factory.create(this).localizedName
