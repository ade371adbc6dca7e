// Stand-in for the AMap search SDK's route search (written w), which cannot be had here: a walk
// query is answered on the main thread with one straight path from start to target, its real
// length (Location.distanceBetween) and a duration at walking pace (1.2 m/s), code 1000.
package com.amap.api.services.j;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.a;

import java.util.Collections;

public class w {
    /** Route search listener: one callback per result type. */
    public interface d {
        void a(b result, int code);

        void a(af result, int code);

        void a(j result, int code);

        void a(q result, int code);
    }

    /** From and to points of a query. */
    public static class c {
        final a from;
        final a to;

        public c(a from, a to) {
            this.from = from;
            this.to = to;
        }
    }

    /** Walk route query. */
    public static class g {
        final c fromAndTo;

        public g(c fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    private d listener;

    public w(Context context) {
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public void a(g query) {
        final a from = query.fromAndTo.from, to = query.fromAndTo.to;
        float[] meters = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), meters);
        final ae path = new ae(meters[0], Math.round(meters[0] / 1.2));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(new af(from, to, Collections.singletonList(path)), 1000);
                }
            }
        });
    }
}
