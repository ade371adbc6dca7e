// Stand-in for the AMap search SDK's bus route result (written b), which cannot be had here:
// never produced, only a callback parameter type.
package com.amap.api.services.j;

public class b {
}
