// Stand-in for the AMap search SDK's bus route result, which cannot be had here: never produced,
// only a callback parameter type.
package com.amap.api.services.route;

public class BusRouteResult {
}
