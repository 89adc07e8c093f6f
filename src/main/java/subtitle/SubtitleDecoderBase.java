/*
 * Base for subtitle decoders that lends pooled input and output buffers and decodes each input
 * only once playback reaches its time. A caller takes one input buffer at a time, fills it and
 * hands it back through queueInputBuffer, which numbers it and puts it in a time-ordered priority
 * queue. dequeueOutputBuffer takes due buffers in that order and runs the subclass's decode on
 * each. When hasNewSubtitle is true, it wraps createSubtitle's result in a free output buffer.
 * Output buffers return to the pool on release, and flush takes back all held input buffers and
 * resets the counters.
 */
package subtitle;

import com.google.android.exoplayer2.text.SubtitleDecoderException;

import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

abstract class SubtitleDecoderBase implements SubtitleDecoder {
    /**
     * Holds the two output buffers. When it is empty, dequeueOutputBuffer returns null and uses no
     * input.
     */
    private final ArrayDeque<com.google.android.exoplayer2.text.SubtitleOutputBuffer> availableOutputBuffers;
    private final PriorityQueue<SubtitleInputBuffer> queuedInputBuffers;
    /**
     * Playback position in microseconds; queued input at or before it is due for decoding.
     */
    private long positionUs;
    /**
     * Rising number given to each queued buffer so that equal times keep queue order; flush resets
     * it.
     */
    private long sequenceCounter;
    /**
     * The one buffer handed out and not yet queued; while it is set, dequeueInputBuffer fails.
     */
    private SubtitleInputBuffer pendingInputBuffer;
    private final ArrayDeque<SubtitleInputBuffer> availableInputBuffers;

    private static final class SubtitleInputBuffer
            extends com.google.android.exoplayer2.text.SubtitleInputBuffer
            implements Comparable<SubtitleInputBuffer> {
        private long sequenceNumber;

        // End-of-stream buffers sort last; otherwise by time, then by queue order
        @Override
        public int compareTo(SubtitleInputBuffer subtitleInputBuffer) {
            if (this.isEndOfStream() != subtitleInputBuffer.isEndOfStream()) {
                return this.isEndOfStream() ? 1 : -1;
            }
            // E.g. two buffers at 1000 µs with sequence numbers 3 and 5 give a delta of -2, so the
            // one queued earlier comes first. The result is 0 only when both time and sequence
            // match.
            long delta = this.timeUs - subtitleInputBuffer.timeUs;
            if (delta == 0L) {
                if ((delta = this.sequenceNumber - subtitleInputBuffer.sequenceNumber) == 0L) {
                    return 0;
                }
            }
            return delta > 0L ? 1 : -1;
        }
    }

    private static final class SubtitleOutputBuffer
            extends com.google.android.exoplayer2.text.SubtitleOutputBuffer {
        private DecoderOutputBuffer.Owner<SubtitleOutputBuffer> releaseCallback;

        public SubtitleOutputBuffer(DecoderOutputBuffer.Owner<SubtitleOutputBuffer> owner) {
            this.releaseCallback = owner;
        }

        @Override
        public final void release() {
            // Returns this buffer to the owning decoder's pool instead of discarding it.
            this.releaseCallback.releaseOutputBuffer(this);
        }
    }

    public SubtitleDecoderBase() {
        this.availableInputBuffers = new ArrayDeque<SubtitleInputBuffer>();
        // Ten input and two output buffers are made once and reused, and these counts cap how many
        // can be out at a time.
        for (int index = 0; index < 10; ++index) {
            this.availableInputBuffers.add(new SubtitleInputBuffer());
        }
        this.availableOutputBuffers = new ArrayDeque<com.google.android.exoplayer2.text.SubtitleOutputBuffer>();
        for (int index = 0; index < 2; ++index) {
            this.availableOutputBuffers.add(new SubtitleOutputBuffer(this::releaseOutputBuffer));
        }
        this.queuedInputBuffers = new PriorityQueue<SubtitleInputBuffer>();
    }

    private void recycleInputBuffer(SubtitleInputBuffer subtitleInputBuffer) {
        // Clearing drops the old data and flags so a reused buffer starts empty.
        subtitleInputBuffer.clear();
        this.availableInputBuffers.add(subtitleInputBuffer);
    }

    protected abstract Subtitle createSubtitle();

    protected abstract void decode(com.google.android.exoplayer2.text.SubtitleInputBuffer inputBuffer);

    protected abstract boolean hasNewSubtitle();

    @Override
    public void release() {
    }

    @Override
    public void setPositionUs(long positionUs) {
        this.positionUs = positionUs;
    }

    @Override
    public void flush() {
        // Output buffers already handed out are not reclaimed here; they come back only through
        // their release.
        this.sequenceCounter = 0L;
        this.positionUs = 0L;
        while (!this.queuedInputBuffers.isEmpty()) {
            this.recycleInputBuffer(Util.castNonNull(this.queuedInputBuffers.poll()));
        }
        SubtitleInputBuffer subtitleInputBuffer = this.pendingInputBuffer;
        if (subtitleInputBuffer != null) {
            this.recycleInputBuffer(subtitleInputBuffer);
            this.pendingInputBuffer = null;
        }
    }

    @Override
    public com.google.android.exoplayer2.text.SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException {
        // Throws IllegalStateException if the last buffer was not queued yet, and returns null
        // when all ten are queued or pending.
        Assertions.checkState(this.pendingInputBuffer == null);
        if (this.availableInputBuffers.isEmpty()) {
            return null;
        }
        this.pendingInputBuffer = this.availableInputBuffers.pollFirst();
        return this.pendingInputBuffer;
    }

    @Override
    public com.google.android.exoplayer2.text.SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException {
        if (this.availableOutputBuffers.isEmpty()) {
            return null;
        }
        // Buffers later than positionUs stay queued. One call may use up several due buffers that
        // give no subtitle before it returns one.
        while (!this.queuedInputBuffers.isEmpty() && Util.castNonNull(this.queuedInputBuffers.peek()).timeUs <= this.positionUs) {
            SubtitleInputBuffer subtitleInputBuffer = Util.castNonNull(this.queuedInputBuffers.poll());
            if (subtitleInputBuffer.isEndOfStream()) {
                // The end-of-stream input yields an output buffer that has flag 4 and no content.
                com.google.android.exoplayer2.text.SubtitleOutputBuffer outputBuffer = Util.castNonNull(this.availableOutputBuffers.pollFirst());
                outputBuffer.addFlag(4);
                this.recycleInputBuffer(subtitleInputBuffer);
                return outputBuffer;
            }
            this.decode(subtitleInputBuffer);
            if (this.hasNewSubtitle()) {
                Subtitle subtitle = this.createSubtitle();
                com.google.android.exoplayer2.text.SubtitleOutputBuffer outputBuffer = Util.castNonNull(this.availableOutputBuffers.pollFirst());
                // The subtitle is stamped with the input's time, and Long.MAX_VALUE is given as
                // the subsample offset.
                outputBuffer.setContent(subtitleInputBuffer.timeUs, subtitle, Long.MAX_VALUE);
                this.recycleInputBuffer(subtitleInputBuffer);
                return outputBuffer;
            }
            // Input that gives no new subtitle is recycled at once.
            this.recycleInputBuffer(subtitleInputBuffer);
        }
        return null;
    }

    /**
     * Lets subclasses take an output buffer directly, without the position check; returns null
     * when none is free.
     */
    protected final com.google.android.exoplayer2.text.SubtitleOutputBuffer pollOutputBuffer() {
        return this.availableOutputBuffers.pollFirst();
    }

    protected final long getPositionUs() {
        return this.positionUs;
    }

    @Override
    public void queueInputBuffer(com.google.android.exoplayer2.text.SubtitleInputBuffer inputBuffer) throws SubtitleDecoderException {
        // Only the buffer from the last dequeueInputBuffer may be queued; any other throws
        // IllegalArgumentException.
        Assertions.checkArgument(inputBuffer == this.pendingInputBuffer);
        SubtitleInputBuffer subtitleInputBuffer = (SubtitleInputBuffer) inputBuffer;
        // Decode-only buffers go straight back to the pool, never numbered or decoded.
        if (subtitleInputBuffer.isDecodeOnly()) {
            this.recycleInputBuffer(subtitleInputBuffer);
        } else {
            subtitleInputBuffer.sequenceNumber = this.sequenceCounter++;
            this.queuedInputBuffers.add(subtitleInputBuffer);
        }
        this.pendingInputBuffer = null;
    }

    /**
     * Reached through each output buffer's release; clearing it keeps old cues out of its next
     * use.
     */
    protected void releaseOutputBuffer(com.google.android.exoplayer2.text.SubtitleOutputBuffer outputBuffer) {
        outputBuffer.clear();
        this.availableOutputBuffers.add(outputBuffer);
    }
}
