package com.dornevia.android.sdk.protocol.message

import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic

class DevicePacket(values: ByteArray = byteArrayOf()) : ProgvolCharacteristic(values) {

  /**
   * Keeps the device's current sound-in, mic and wups levels and finetuning, so only the mode byte
   * changes; the last two fields are always 2 and 0.
   */
  fun createWithMode(device: HaDevice, mode: Byte) =
    create(device.state.soundInLevel.toByte(), device.state.micLevel.toByte(), device.state.wupsLevel.toByte(), mode, device.state.finetuningValues, 2.toByte(), 0.toByte())

  /**
   * Only the finetuning changes; the fourth field carries the current mute, and the last two
   * fields are again 2 and 0.
   */
  fun createFinetuned(device: HaDevice, finetuning: IntArray) =
    create(device.state.soundInLevel.toByte(),
      device.state.micLevel.toByte(),
      device.state.wupsLevel.toByte(),
      device.state.mute.toByte(),
      finetuning,
      2.toByte(),
      0.toByte())

  fun createWithValues(device: HaDevice, level: Byte,  program: Byte, volume: Byte) =
    create(program, level, device.state.wupsLevel.toByte(), 0.toByte(), device.state.finetuningValues, 2.toByte(), volume)

  // mode 3 replaces the sound-in level, mode 2 the mic level and mode 4 the wups level with the given value
  fun createFull(device: HaDevice, mode: Byte, level: Byte, downStart: Byte,
                 downStop: Byte, downRepeat: Byte) =
    create((if (mode == 3.toByte()) level else device.state.soundInLevel).toByte(),
      (if (mode == 2.toByte()) level else device.state.micLevel).toByte(),
      (if (mode == 4.toByte()) level else device.state.wupsLevel).toByte(),
      downRepeat,
      device.state.finetuningValues,
      downStart,
      downStop)
}
