package com.dornevia.android.sdk.protocol.message

import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic

class DevicePacket(values: ByteArray = byteArrayOf()) : ProgvolCharacteristic(values) {

  /**
   * Keeps the device's current program, volume, level and finetuning, so only the mode byte
   * changes; the last two fields are always 2 and 0.
   */
  fun createWithMode(device: HaDevice, mode: Byte) =
    create(device.state.program.toByte(), device.state.volume.toByte(), device.state.level.toByte(), mode, device.state.finetuning, 2.toByte(), 0.toByte())

  /**
   * Only the finetuning changes; the fourth field carries the current adjustment, and the last two
   * fields are again 2 and 0.
   */
  fun createFinetuned(device: HaDevice, finetuning: IntArray) =
    create(device.state.program.toByte(),
      device.state.volume.toByte(),
      device.state.level.toByte(),
      device.state.adjustment.toByte(),
      finetuning,
      2.toByte(),
      0.toByte())

  fun createWithValues(device: HaDevice, level: Byte,  program: Byte, volume: Byte) =
    create(program, level, device.state.level.toByte(), 0.toByte(), device.state.finetuning, 2.toByte(), volume)

  // mode 3 replaces the program, mode 2 the volume and mode 4 the level with the given value
  fun createFull(device: HaDevice, mode: Byte, level: Byte, downStart: Byte,
                 downStop: Byte, downRepeat: Byte) =
    create((if (mode == 3.toByte()) level else device.state.program).toByte(),
      (if (mode == 2.toByte()) level else device.state.volume).toByte(),
      (if (mode == 4.toByte()) level else device.state.level).toByte(),
      downRepeat,
      device.state.finetuning,
      downStart,
      downStop)
}
