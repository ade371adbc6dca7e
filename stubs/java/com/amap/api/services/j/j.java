// Stand-in for the AMap search SDK's drive route result (written j), which cannot be had here:
// never produced, only a callback parameter type.
package com.amap.api.services.j;

public class j {
}
