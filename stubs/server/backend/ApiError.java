// Part of the replacement for the app's backend server, which cannot be had here (see README).
package backend;

/** A refused request: its status and short message go into the reply envelope. */
public class ApiError extends RuntimeException {
    final int status;

    ApiError(int status, String msg) {
        super(msg);
        this.status = status;
    }
}
