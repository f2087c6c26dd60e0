package measurement;

// Uploads are allowed while measurement is enabled.
public class UploadGate extends UploadComponent {
    public UploadGate(UploadManager manager) {
        super(manager);
    }

    public boolean isOpen() {
        return mc().isEnabled();
    }
}
