/*
 * Presents a fixed cue list as a subtitle with one event at time zero: before zero it shows
 * nothing, and from zero on it shows the whole list.
 */
package subtitle;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import com.google.android.exoplayer2.util.Assertions;

final class StaticSubtitle
        implements Subtitle {
    private final List<Cue> cues;

    public StaticSubtitle(List<Cue> list) {
        this.cues = list;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Negative times point to the event at index 0; from zero on no later event exists, which
        // is signalled by -1.
        return timeUs < 0L ? 0 : -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return timeUs >= 0L ? this.cues : Collections.emptyList();
    }

    @Override
    public long getEventTime(int index) {
        // Only index 0 is valid, matching the count of one.
        Assertions.checkArgument(index == 0);
        return 0L;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }
}
