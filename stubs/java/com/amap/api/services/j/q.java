// Stand-in for the AMap search SDK's ride route result (written q), which cannot be had here:
// never produced, only a callback parameter type.
package com.amap.api.services.j;

public class q {
}
