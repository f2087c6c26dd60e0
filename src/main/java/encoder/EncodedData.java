package encoder;

// A piece of encoded data.
public class EncodedData {
}
