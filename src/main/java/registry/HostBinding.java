package registry;

// What an API client is bound to.
public interface HostBinding {
}
