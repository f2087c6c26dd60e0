package measurement;

// Where uploading stands.
public class UploadState {
    public boolean uploading;

    public UploadState(UploadManager manager) {
    }
}
