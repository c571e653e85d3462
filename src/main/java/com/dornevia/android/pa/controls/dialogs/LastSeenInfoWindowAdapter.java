/*
 * Supplies the contents of a map marker's info window, showing for a left and a right device
 * either that it is seen now or the date and time it was last seen. The constructor inflates one
 * layout and keeps its text views. Each call to getInfoContents rebuilds their text and visibility
 * from the fixed last-seen dates, the connection state, and the side and connected flags, then
 * returns that same view. Visibility is first reset by updateSectionVisibility and then narrowed
 * per state. setSide and setConnected take effect only on the next refresh, while setLocationState
 * refreshes immediately.
 */
package com.dornevia.android.pa.controls.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornevia.magnify.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.dornevia.android.sdk.connection2.BinauralConnectionState;
import com.dornevia.android.sdk.connection2.Side;

/**
 * Adapter for map info window
 */
public class LastSeenInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

    /**
     * One view reused for every info window request; its children are looked up once in the
     * constructor.
     */
    private final View infoView;

    /**
     * Fixed at construction; a null date or a time of 0 ms counts as never seen and hides that
     * side wherever a last-seen value would be shown.
     */
    private final Date leftLastSeen;
    private final Date rightLastSeen;
    private final TextView leftDateText;
    private final TextView leftTimeText;
    private final TextView leftTitleText;
    private final TextView rightTitleText;
    private final TextView rightDateText;
    private final TextView rightTimeText;
    private final SimpleDateFormat dateFormat;
    private final SimpleDateFormat timeFormat;
    /**
     * Null is handled exactly like DISCONNECTED: each side shows its stored last-seen time.
     */
    private BinauralConnectionState locationState;

    /**
     * Only read by updateSectionVisibility; they start as false and null, which leaves both
     * sections visible.
     */
    private boolean connected;
    private Side side;

    @SuppressLint("InflateParams")
    public LastSeenInfoWindowAdapter(Context context, Date leftLastSeen, Date rightLastSeen, BinauralConnectionState locationState) {
        // The context must be an AppCompatActivity or the cast throws ClassCastException; the
        // layout is inflated without a parent view.
        infoView = ((AppCompatActivity)context).getLayoutInflater().inflate(R.layout.dialog_map_info, null);
        leftDateText = infoView.findViewById(R.id.left_last_seen_date);
        leftTimeText = infoView.findViewById(R.id.left_last_seen_time);
        leftTitleText = infoView.findViewById(R.id.left_title);
        rightTitleText = infoView.findViewById(R.id.right_title);
        rightDateText = infoView.findViewById(R.id.right_last_seen_date);
        rightTimeText = infoView.findViewById(R.id.right_last_seen_time);

        // Two-digit day and month with a four-digit year, and 24-hour time with seconds, both in
        // the default locale.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        this.leftLastSeen = leftLastSeen;
        this.rightLastSeen = rightLastSeen;
        this.locationState = locationState;
    }

    @Override
    public View getInfoWindow(final com.google.android.gms.maps.model.Marker gg) {
        // Returning null makes the map library keep its default window frame and ask
        // getInfoContents for the inner contents.
        return null;
    }

    @Override
    public View getInfoContents(final com.google.android.gms.maps.model.Marker gg) {
        // Rebuilt on every request so the text matches the latest state and dates.
        updateLastSeenText();
        return infoView;
    }

    /**
     * Method updates state of the info view
     */
    public void updateLastSeenText() {
        // The cases below only ever hide views, and setText does not change visibility, so without
        // this reset a section hidden for an earlier state would stay hidden.
        updateSectionVisibility();
        Resources resources = infoView.getContext().getResources();
        String lastSeenPrefix = resources.getString(R.string.findmyhas_map_lastseen);
        // Label for a side that is seen now: the last-seen string, a colon and the now string; its
        // time view is hidden because there is no time to show.
        String nowSuffix = lastSeenPrefix + ": " + resources.getString(R.string.findmyhas_map_now);
        if(locationState != null) {
            switch (locationState) {
                case TWO_OF_TWO:
                    leftDateText.setText(nowSuffix);
                    leftTimeText.setVisibility(View.GONE);
                    rightDateText.setText(nowSuffix);
                    rightTimeText.setVisibility(View.GONE);
                    break;
                // Single-device states show only the named side and hide the other, even if that
                // side has a last-seen date.
                case RIGHT_OF_ONE:
                    rightDateText.setText(nowSuffix);
                    rightTimeText.setVisibility(View.GONE);
                    setLeftVisibility(View.GONE);
                    break;
                case LEFT_OF_ONE:
                    leftDateText.setText(nowSuffix);
                    leftTimeText.setVisibility(View.GONE);
                    setRightVisibility(View.GONE);
                    break;
                // One of two devices is seen now; the other shows its stored date and time, or is
                // hidden if it has none.
                case LEFT_OF_TWO:
                    leftDateText.setText(nowSuffix);
                    leftTimeText.setVisibility(View.GONE);
                    if(rightLastSeen == null || rightLastSeen.getTime() == 0) {
                        setRightVisibility(View.GONE);
                    } else {
                        String formattedDate = lastSeenPrefix + ": " + dateFormat.format(rightLastSeen);
                        rightDateText.setText(formattedDate);
                        rightTimeText.setText(timeFormat.format(rightLastSeen));
                    }
                    break;
                case RIGHT_OF_TWO:
                    rightDateText.setText(nowSuffix);
                    rightTimeText.setVisibility(View.GONE);
                    if(leftLastSeen == null || leftLastSeen.getTime() == 0) {
                        setLeftVisibility(View.GONE);
                    } else {
                        String formattedDate = lastSeenPrefix + ": " + dateFormat.format(leftLastSeen);
                        leftDateText.setText(formattedDate);
                        leftTimeText.setText(timeFormat.format(leftLastSeen));
                    }
                    break;
                // Nothing is seen now: each side shows its stored date and time, or is hidden if
                // it has none.
                case DISCONNECTED:
                    if(leftLastSeen == null || leftLastSeen.getTime() == 0) {
                       setLeftVisibility(View.GONE);
                    } else {
                        String formattedDate = lastSeenPrefix + ": " + dateFormat.format(leftLastSeen);
                        leftDateText.setText(formattedDate);
                        leftTimeText.setText(timeFormat.format(leftLastSeen));
                    }
                    if(rightLastSeen == null || rightLastSeen.getTime() == 0) {
                        setRightVisibility(View.GONE);
                    } else {
                        String formattedDate = lastSeenPrefix + ": " + dateFormat.format(rightLastSeen);
                        rightDateText.setText(formattedDate);
                        rightTimeText.setText(timeFormat.format(rightLastSeen));
                    }
                    break;
            }
        } else {
            // No state set yet: same output as DISCONNECTED.
            if(leftLastSeen == null || leftLastSeen.getTime() == 0) {
                setLeftVisibility(View.GONE);
            } else {
                String formattedDate = lastSeenPrefix + ": " + dateFormat.format(leftLastSeen);
                leftDateText.setText(formattedDate);
                leftTimeText.setText(timeFormat.format(leftLastSeen));
            }
            if(rightLastSeen == null || rightLastSeen.getTime() == 0) {
                setRightVisibility(View.GONE);
            } else {
                String formattedDate = lastSeenPrefix + ": " + dateFormat.format(rightLastSeen);
                rightDateText.setText(formattedDate);
                rightTimeText.setText(timeFormat.format(rightLastSeen));
            }
        }
    }

    /**
     * Method updates visibility of the info view's components
     */
    private void updateSectionVisibility() {
        // A section is hidden only when side names the opposite device and connected is false;
        // e.g. side RIGHT while disconnected hides the left section, and a null side shows both.
        // Text later set for a hidden section stays invisible.
        setLeftVisibility((side == Side.RIGHT) && !connected ? View.GONE : View.VISIBLE);
        setRightVisibility((side == Side.LEFT) && !connected ? View.GONE : View.VISIBLE);
    }

    /**
     * Set current Binaural connection state
     * @param connectionState new connection state
     */
    public void setLocationState(BinauralConnectionState connectionState) {
        locationState = connectionState;
        // Refreshes the views at once, so setConnected and setSide need to be called before this
        // to be reflected here.
        updateLastSeenText();
    }

    /**
     * Initializes Connected value
     * @param connected whether the device is connected
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Set side
     * @param side device side
     */
    public void setSide(Side side) {
        this.side = side;
    }

    /**
     * Sets new visibility to the left side of info view
     * @param visibility view visibility
     */
    private void setLeftVisibility(int visibility) {
        // Shows or hides the whole section at once: date, time and title.
        leftDateText.setVisibility(visibility);
        leftTimeText.setVisibility(visibility);
        leftTitleText.setVisibility(visibility);
    }

    /**
     * Sets new visibility to the right side of info view
     * @param visibility view visibility
     */
    private void setRightVisibility(int visibility) {
        rightDateText.setVisibility(visibility);
        rightTimeText.setVisibility(visibility);
        rightTitleText.setVisibility(visibility);
    }
}
