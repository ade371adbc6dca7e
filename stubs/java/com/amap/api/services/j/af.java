// Stand-in for the AMap search SDK's walking route result (written af), which cannot be had here:
// a() is the start, b() the target, c() the paths.
package com.amap.api.services.j;

import com.amap.api.services.core.a;

import java.util.List;

public class af {
    private final a start;
    private final a target;
    private final List<ae> paths;

    af(a start, a target, List<ae> paths) {
        this.start = start;
        this.target = target;
        this.paths = paths;
    }

    public a a() {
        return start;
    }

    public a b() {
        return target;
    }

    public List<ae> c() {
        return paths;
    }
}
