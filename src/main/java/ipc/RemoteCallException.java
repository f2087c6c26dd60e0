package ipc;

// A failed call over IPC; code tells why (IpcConnection.fail sets it).
public class RemoteCallException extends Exception {
    public int code;

    public RemoteCallException(String message, Throwable cause) {
        super(message, cause);
    }
}
