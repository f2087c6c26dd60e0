package apiclient;

// Builds the sign-in client of a SignInCoordinator.
public interface ClientBuilder {
}
