package com.dornevia.android.pa.datasharing

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Records the programs the user switches to, with the key and kind the data-sharing
 * "used_program" event reports, until data sharing takes them. Each task records one program.
 */
class EventRunner {

    /** A program the user switched to, and when. */
    data class UsedProgram(val programKey: Int, val programType: String, val time: Long)

    private val recorded = CopyOnWriteArrayList<UsedProgram>()

    /** The programs recorded so far, oldest first. */
    val usedPrograms: List<UsedProgram> get() = recorded.toList()

    fun createTask() = ProgramEventTask()

    inner class ProgramEventTask : Runnable {
        private var program: HaDeviceProgram? = null

        /** The key of the program to record, -1 while there is none. */
        val programKey: Int get() = program?.programKey ?: -1

        /** Sets the program to record; null (a key that resolves to no program) keeps the last. */
        fun setProgram(program: HaDeviceProgram?) {
            if (program != null) this.program = program
        }

        override fun run() {
            program?.let { recorded += UsedProgram(it.programKey, typeOf(it), System.currentTimeMillis()) }
        }
    }

    /** The first kind that matches wins, so a personal program is never counted as another. */
    private fun typeOf(program: HaDeviceProgram): String = when {
        program.isPersonalProgram -> "personal"
        program.isAshaProgramKey() -> "streaming"
        program.isTs3ProgramKey -> "ts_three"
        program.isDirectionalOrUnknown -> "directional_focus"
        else -> "standard"
    }
}
