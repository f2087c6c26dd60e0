package capturerequest;

import java.util.List;

// The capture request an image is waited for: its tag key and values.
public class PendingCaptureRequest {
    public String tagKey;
    public List tagValues;
}
