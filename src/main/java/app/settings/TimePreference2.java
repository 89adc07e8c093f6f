/*
 * Abstract dialog preference that edits a time of day with a TimePicker, while subclasses decide
 * how hour, minute and the combined time are read and stored. Opening the dialog shows the stored
 * time when both parts are non-negative, and the picker's own default otherwise. Picker changes
 * are mirrored into the hour and minute fields. On a positive close of a persistent preference,
 * the fields are saved, the summary is set to the short formatted time, and persistTime runs last.
 */
package app.settings;

import android.content.Context;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public abstract class TimePreference2 extends DialogPreference implements TimePicker.OnTimeChangedListener {

    private int hour;
    private int minute;

    public TimePreference2(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public TimePreference2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    private void configure() {
        // onDialogClosed saves only while isPersistent() is true, so turning this off later stops
        // every save.
        setPersistent(true);
    }

    @Override
    protected View onCreateDialogView() {
        TimePicker timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(DateFormat.is24HourFormat(timePicker.getContext()));

        timePicker.setOnTimeChangedListener(this);
        int h = getHour();
        int m = getMinute();
        // A negative hour or minute means no stored time, and the picker keeps the time it starts
        // with.
        if (h >= 0 && m >= 0) {
            //noinspection deprecation
            timePicker.setCurrentHour(h);
            //noinspection deprecation
            timePicker.setCurrentMinute(m);
        }
        //noinspection deprecation
        hour = timePicker.getCurrentHour();
        //noinspection deprecation
        minute = timePicker.getCurrentMinute();
        // hour and minute were read back from the picker just before this, so confirming without
        // touching it saves the time that was shown.
        return timePicker;
    }

    protected abstract int getHour();

    protected abstract int getMinute();

    protected abstract void persistHour(int value);

    protected abstract void persistMinute(int value);

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult && isPersistent()) {
            persistHour(hour);
            persistMinute(minute);

            // Today's date with the chosen hour and minute, used only to format the summary. The
            // date part never reaches storage.
            DateTime time = new DateTime()
                    .withHourOfDay(hour)
                    .withMinuteOfHour(minute);

            setSummary(DateTimeFormat.shortTime().print(time));
            // Runs after the hour and minute are persisted, so a subclass can build on both stored
            // values.
            persistTime();
        }
    }

    protected abstract void persistTime();

    @Override
    public void onTimeChanged(TimePicker view, int h, int m) {
        // Keeps the fields current while the dialog is open. Cancelling leaves storage unchanged,
        // because only a positive close saves.
        hour = h;
        minute = m;
    }
}
