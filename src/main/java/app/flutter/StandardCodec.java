/*
 * Converts values to and from byte buffers. encode writes each value as a one-byte type tag and
 * its payload into a growing stream, then copies that into a direct buffer. decode rewinds the
 * buffer and reads the tags back recursively, so lists may nest. Strings and lists carry a size
 * prefix of one, three or five bytes.
 */
package app.flutter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Encodes null, booleans, ints, longs, strings and lists in the Flutter standard message format.
public class StandardCodec {
    public ByteBuffer encode(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, value);
        // The returned buffer's position is left at its end, not at zero; decode rewinds first, so
        // a buffer from encode can be decoded as it is.
        ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
        buffer.put(out.toByteArray());
        return buffer;
    }

    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Little-endian order matches writeBytes, and rewind means a message is always read from
        // byte 0 whatever its position.
        message.order(ByteOrder.LITTLE_ENDIAN).rewind();
        return read(message);
    }

    private void write(ByteArrayOutputStream out, Object value) {
        if (value == null || value instanceof Boolean) {
            // Tags: null is 0, true is 1, false is 2.
            out.write(value == null ? 0 : (Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            out.write(3);
            writeBytes(out, (Integer) value, 4);
        } else if (value instanceof Long) {
            out.write(4);
            writeBytes(out, (Long) value, 8);
        } else if (value instanceof String) {
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.write(7);
            writeSize(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof List) {
            out.write(12);
            writeSize(out, ((List) value).size());
            for (Object item : (List) value) {
                write(out, item);
            }
        } else {
            // Any other type, such as Double or Map, is rejected, including inside a list.
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    // Little-endian, low byte first.
    private static void writeBytes(ByteArrayOutputStream out, long value, int count) {
        for (int i = 0; i < count; i++) {
            // For example, int 258 with count 4 gives 02 01 00 00; write keeps only the low 8 bits
            // of each shift.
            out.write((int) (value >> (8 * i)));
        }
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        // Sizes 0 to 253 take one byte, 254 to 65535 take marker 254 plus two bytes, and larger
        // sizes take 255 plus four; 300 is written as FE 2C 01.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeBytes(out, size, 2);
        } else {
            out.write(255);
            writeBytes(out, size, 4);
        }
    }

    private Object read(ByteBuffer in) {
        int type = in.get();
        switch (type) {
            case 0: return null;
            case 1: return true;
            case 2: return false;
            case 3: return in.getInt();
            case 4: return in.getLong();
            case 7: {
                byte[] bytes = new byte[readSize(in)];
                in.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }
            case 12: {
                int size = readSize(in);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            default: throw new IllegalArgumentException("Message corrupted");
        }
    }

    private static int readSize(ByteBuffer in) {
        int size = in.get() & 0xff;
        // The marker is masked to 0 to 255; getChar reads the two size bytes as an unsigned value,
        // which matches what writeSize writes after 254.
        return size < 254 ? size : size == 254 ? in.getChar() : in.getInt();
    }
}
