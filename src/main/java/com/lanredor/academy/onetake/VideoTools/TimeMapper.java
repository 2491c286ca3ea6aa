/*
 * At speed 2, 3000000 µs maps to 1500000, rounded to the nearest microsecond; a speed of zero or
 * less falls back to 1.
 */
package com.lanredor.academy.onetake.VideoTools;

/**
 * Maps a time of a track to the time it plays at in the output: played at speed, a second of
 * the track lasts 1 / speed seconds.
 */
class TimeMapper {
    private final double speed;

    TimeMapper(double speed) {
        this.speed = speed > 0 ? speed : 1.0;
    }

    long mapTime(long timeUs) {
        return Math.round(timeUs / speed);
    }
}
