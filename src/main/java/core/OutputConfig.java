package core;

// A configuration of a capture output.
public class OutputConfig {
}
