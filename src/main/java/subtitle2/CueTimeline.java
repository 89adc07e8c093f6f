/*
 * Serves a fixed list of WebVTT cues as an ExoPlayer Subtitle. The constructor copies the list,
 * stores each cue's start and end as a pair in cueTimes aligned with the cue index, and keeps a
 * sorted copy of all times. The event-time methods answer from the sorted copy. getCues scans the
 * pairs in cue order.
 */
package subtitle2;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class CueTimeline implements Subtitle {

    private final List<WebvttCueInfo> cues;
    private final long[] cueTimes;
    private final long[] sortedTimes;

    public CueTimeline(List<WebvttCueInfo> awardInfos) {
        this.cues = Collections.unmodifiableList(new ArrayList<WebvttCueInfo>(awardInfos));
        // Cue i has its start at 2i and its end at 2i+1.
        cueTimes = new long[awardInfos.size() * 2];
        for (int i = 0; i < awardInfos.size(); i++) {
            WebvttCueInfo awardInfo = awardInfos.get(i);
            cueTimes[i * 2 ] = awardInfo.startTimeUs;
            cueTimes[i * 2 + 1] = awardInfo.endTimeUs;
        }
        sortedTimes = Arrays.copyOf(cueTimes, cueTimes.length);
        // Duplicates are kept. A cue ending at 5s and one starting at 5s give two 5s entries, each
        // with its own event index.
        Arrays.sort(sortedTimes);
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // With both flags false, the result is the first index whose time is strictly greater than
        // timeUs, and it may equal the length. For [0,2,5,5], time 2 gives 2 and time 5 gives 4,
        // which maps to -1.
        int index = Util.binarySearchCeil(sortedTimes, timeUs, false, false);
        return index < sortedTimes.length ? index : -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        List<Cue> result = new ArrayList<>();
        List<WebvttCueInfo> deferredCues = new ArrayList<>();
        for (int i = 0; i < cues.size(); i++) {
            // Start is inclusive and end is exclusive, so a cue spanning 2s to 5s shows at 2s but
            // not at 5s.
            if ((cueTimes[i * 2] <= timeUs) && (timeUs < cueTimes[i * 2 + 1])) {
                WebvttCueInfo awardInfo = cues.get(i);
                if (awardInfo.cue.line == -3.4028235E38F) {
                    deferredCues.add(awardInfo);
                } else {
                    result.add(awardInfo.cue);
                }
            }
        }
        // The sort is stable, so deferred cues with equal start times keep their list order.
        Collections.sort(deferredCues, new Comparator<WebvttCueInfo>() {
            @Override
            public int compare(WebvttCueInfo lhs, WebvttCueInfo rhs) {
                return Long.compare(lhs.startTimeUs, rhs.startTimeUs);
            }
        });
        for (int i = 0; i < deferredCues.size(); i++) {
            // The first deferred cue gets line -1, the second -2, and so on. They follow all other
            // active cues in the result.
            result.add(deferredCues.get(i).cue.buildUpon().setLine(-1 - i, 1).build());
        }
        return result;
    }

    @Override
    public long getEventTime(int index) {
        // Indexes must lie in 0 to getEventTimeCount() minus 1.
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < sortedTimes.length);
        return sortedTimes[index];
    }

    @Override
    public int getEventTimeCount() {
        // This is twice the number of cues, with duplicate times included.
        return sortedTimes.length;
    }

}
