/*
 * Collects per-side volume updates and drains them on the main thread 600 ms after the last push.
 * Each push goes onto the LEFT or RIGHT stack and restarts that delay. A drain pops the newest
 * entry of each side and drops older entries with the same state. Entries whose state just changed
 * to 3 go to the VolumeListener, and the rest go out as an ActionVolumeChanged broadcast through
 * the Context.
 */
package com.dornevia.android.sdk.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import com.dornevia.android.sdk.engine.listener.VolumeListener;
import com.dornevia.android.sdk.connection2.Side;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import kotlin.collections.CollectionsKt;

public class VolumeBroadcaster {

    /**
     * Note the constructor order: the third argument is stored as previousState and the fourth as
     * state, and isPendingChange compares these two.
     */
    public static class VolumeState {
        private Side side;
        private int volume;
        private int previousState;
        private int state;

        public VolumeState(final Side which, final int index, final int value, final int codeOrItem) {
            this.side = which;
            this.volume = index;
            this.state = codeOrItem;
            this.previousState = value;
        }

        public int getState() {
            return state;
        }

        public int getPreviousState() {
            return previousState;
        }

        public Side getSide() {
            return side;
        }

        public int getVolume() {
            return volume;
        }
    }

    /**
     * The newest update sits on top. stacksBySide points at these same two instances, which
     * pushVolume and the main-thread drain both use.
     */
    private final Stack<VolumeState> leftStack = new Stack<>();
    private final Stack<VolumeState> rightStack = new Stack<>();

    private final Runnable updateRunnable = () -> {
        // Each pass handles at most one entry per side and also removes that side's other entries
        // with the same state, so every pass shrinks a non-empty side until both stacks are empty.
        while (!leftStack.isEmpty() || !rightStack.isEmpty()) {
            VolumeState left = popStack(Side.LEFT, leftStack);
            VolumeState right = popStack(Side.RIGHT, rightStack);

            final boolean pendingLeft = isPendingChange(left);
            final boolean pendingRight = isPendingChange(right);

            // Sync means every present side is pending. Example: left state 3 from 1 and right
            // state 2 from 2; right is not pending, so the left volume goes to the listener as
            // LEFT and the right volume is broadcast as RIGHT.
            boolean syncNeeded = false;
            if (left != null && right != null) {
                syncNeeded = pendingLeft && pendingRight;
            } else if (left != null) {
                syncNeeded = pendingLeft;
            } else if (right != null) {
                syncNeeded = pendingRight;
            }

            if (syncNeeded) {
                notifyVolumes(left, right);
            } else if (pendingLeft) {
                notifyVolumes(left, null);
                // right may be null here, and broadcastVolumes then sends nothing.
                broadcastVolumes(null, right);
            } else if (pendingRight) {
                notifyVolumes(null, right);
                broadcastVolumes(left, null);
            } else {
                broadcastVolumes(left, right);
            }
        }
    };

    /**
     * True only when the state differs from previousState and equals 3; a null entry counts as not
     * pending.
     */
    @VisibleForTesting
    boolean isPendingChange(VolumeState entry) {
        if (entry == null) {
            return false;
        }
        final int prev = entry.getPreviousState();
        final int st = entry.getState();
        if (prev == st) {
            return false;
        }
        return st == 3;
    }

    private final Context context;
    /**
     * Only LEFT and RIGHT have entries, so pushVolume needs one of these two sides.
     */
    private final Map<Side, Stack<VolumeState>> stacksBySide = new HashMap<>();

    private Handler handler;

    private VolumeListener listener;

    public VolumeBroadcaster(final Context context) {
        this.context = context;
        stacksBySide.put(Side.LEFT, leftStack);
        stacksBySide.put(Side.RIGHT, rightStack);
        // Schedules a first drain 600 ms after construction; with empty stacks it does nothing.
        scheduleUpdate();
    }

    private Stack<VolumeState> getStackForSide(final Side which) {
        switch (which) {
            case LEFT:
                return leftStack;
            case RIGHT:
                return rightStack;
            default:
                return new Stack<>();
        }
    }

    /**
     * The side extra depends on which parameter is set: both give BOTH with left and right volume
     * extras, one gives that side with ExtraMainVolume, and neither sends nothing.
     */
    private void broadcastVolumes(final VolumeState value, final VolumeState adjust) {
        Intent volumeIntent = new Intent("ActionVolumeChanged");
        Bundle extras = new Bundle();
        if (value != null && adjust != null) {
            extras.putString("ExtraDeviceSide", Side.BOTH.name());
            extras.putInt("ExtraMainVolumeLeft", value.getVolume());
            extras.putInt("ExtraMainVolumeRight", adjust.getVolume());
            volumeIntent.putExtras(extras);
            context.sendBroadcast(volumeIntent);
        } else if (value != null) {
            extras.putString("ExtraDeviceSide", Side.LEFT.name());
            extras.putInt("ExtraMainVolume", value.getVolume());
            volumeIntent.putExtras(extras);
            context.sendBroadcast(volumeIntent);
            value.getSide().name();
        } else if (adjust != null) {
            extras.putString("ExtraDeviceSide", Side.RIGHT.name());
            extras.putInt("ExtraMainVolume", adjust.getVolume());
            volumeIntent.putExtras(extras);
            context.sendBroadcast(volumeIntent);
            adjust.getSide().name();
        }
    }

    private VolumeState popStack(final Side side, final Stack<VolumeState> stack) {
        if (stack.isEmpty()) {
            return null;
        }
        final VolumeState state = stack.pop();
        removeStateEntries(side, state.getState());
        return state;
    }

    private void removeStateEntries(final Side which, final int value) {
        Stack<VolumeState> volumeChanges = getStackForSide(which);
        if (volumeChanges == null) {
            return;
        }
        // Rebuilds the stack from every entry whose state differs from value, in the original
        // order.
        List<VolumeState> removedChanges = CollectionsKt.filter(volumeChanges, i -> i.getState() != value);
        getStackForSide(which).clear();
        getStackForSide(which).addAll(removedChanges);
    }

    /**
     * With no listener nothing is delivered. Equal volumes on both sides collapse into one BOTH
     * call; otherwise each present side gets its own call, LEFT first.
     */
    void notifyVolumes(final VolumeState left, final VolumeState right) {
        if (listener == null) {
            return;
        }

        if (left != null && right != null && left.getVolume() == right.getVolume()) {
            listener.onVolumeChanged(Side.BOTH, left.getVolume());
            return;
        }

        if (left != null) {
            listener.onVolumeChanged(Side.LEFT, left.getVolume());
        }

        if (right != null) {
            listener.onVolumeChanged(Side.RIGHT, right.getVolume());
        }
    }

    private void scheduleUpdate() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            // Removing the pending post before posting again means repeated pushes within 600 ms
            // keep pushing the drain back.
            handler.removeCallbacks(updateRunnable);
        }
        handler.postDelayed(updateRunnable, 600L);
    }

    public void pushVolume(final VolumeState volume) {
        final String deviceSide = volume.getSide().name();
        stacksBySide.get(volume.getSide()).push(volume);
        scheduleUpdate();
    }

    /**
     * Empties one side without touching the scheduled drain, so that side's queued updates are
     * never delivered.
     */
    public void clearSide(final Side side) {
        Stack<VolumeState> stack = stacksBySide.get(side);
        if (stack != null) {
            stack.removeAllElements();
        }
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

}
