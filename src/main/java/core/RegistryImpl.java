package core;

// The registry in use.
public class RegistryImpl extends Registry {
}
