package cameraimpl;

// The video part of an encoder profile.
public class VideoProfileEntry {
    public int width;
    public int height;

    public VideoProfileEntry(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
