/*
 * Immutable record that pairs a Reading with its timestamp, Size, ReadingExtra and two integers,
 * index and limit. It exposes the size and extra through SizedItem.
 */
package com.go.away.nothing.interesing.here;

public class TimedReading implements SizedItem {
    public final long timestamp;
    public final Reading reading;
    public final Size size;
    public final ReadingExtra extra;
    public final int index;
    public final int limit;

    public TimedReading(long timestamp, Reading reading, Size size, ReadingExtra extra, int index, int limit) {
        this.timestamp = timestamp;
        this.reading = reading;
        this.size = size;
        this.extra = extra;
        this.index = index;
        this.limit = limit;
    }

    @Override
    public Size getSize() {
        return this.size;
    }

    @Override
    public ReadingExtra getExtra() {
        return this.extra;
    }

    public Reading getReading() {
        return this.reading;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * The comparison is strict, so a reading stamped at the same instant is not before it.
     * Example: with timestamp 100, isBefore(100) is false and isBefore(101) is true.
     */
    public boolean isBefore(long timestamp) {
        return this.timestamp < timestamp;
    }
}
