// Stand-in for the AMap search SDK's walking path (written ae), which cannot be had here: b() is
// the length in meters, c() the duration in seconds.
package com.amap.api.services.j;

public class ae {
    private final float distance;
    private final long duration;

    ae(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float b() {
        return distance;
    }

    public long c() {
        return duration;
    }
}
