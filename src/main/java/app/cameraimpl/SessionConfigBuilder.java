package app.cameraimpl;

// The session config builder callers hold; its state is in the base.
public class SessionConfigBuilder extends SessionConfigBuilderBase {
}
