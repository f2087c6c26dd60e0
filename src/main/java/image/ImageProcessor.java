package image;

import functional.Consumer;

// An image job: the call's arguments and where the reply goes.
public class ImageProcessor {
    public static class Call {
        public final Object arguments;

        public Call(Object arguments) {
            this.arguments = arguments;
        }
    }

    public final Call call;
    private final Consumer<byte[]> result;

    public ImageProcessor(Object arguments, Consumer<byte[]> result) {
        this.call = new Call(arguments);
        this.result = result;
    }

    public void reply(byte[] bytes) {
        result.accept(bytes);
    }
}
