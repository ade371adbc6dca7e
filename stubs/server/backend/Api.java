// Part of the replacement for the app's backend server, which cannot be had here (see README).
package backend;

/** The methods of one api_type. Runs under the Store lock; returns the reply's data (may be null). */
interface Api {
    Object call(String method, Params p, Store s);
}
