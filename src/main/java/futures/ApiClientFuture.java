package futures;

// The future an API client's result is set on.
public class ApiClientFuture extends CompleterFuture {
}
