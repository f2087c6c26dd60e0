package apimanager;

// Identifies one API's client in ApiManager.handlers (compared by identity).
public final class ApiKey {
}
