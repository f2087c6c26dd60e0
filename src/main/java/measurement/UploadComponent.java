package measurement;

// A part of the upload manager: registered on creation, counted when initialized.
public class UploadComponent extends ScionComponent {
    public final UploadManager manager;

    public UploadComponent(UploadManager manager) {
        super(manager.core);
        this.manager = manager;
        manager.registeredCount++;
    }

    @Override
    void counted() {
        manager.initializedCount++;
    }
}
