package cameraimpl;

// The video part of an encoder profile.
public class VideoProfileEntry {
    public int width;
    public int height;
}
