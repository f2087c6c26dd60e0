/*
 * Hands out a new ApiClientFuture on each call, never a shared one.
 */
package futures;

public final class ApiClientFutures {
    public static ApiClientFuture newFuture() {
        return new ApiClientFuture();
    }
}
