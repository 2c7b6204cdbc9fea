package buffer;

import java.nio.ByteBuffer;

/**
 * Interface for handling ByteBuffer operations.
 */
public interface ByteBufferHandler {

    /**
     * Writes the given ByteBuffer.
     *
     * @param byteBuffer The ByteBuffer containing the data.
     */
    void write(ByteBuffer byteBuffer);

    /**
     * Returns a ByteBuffer for the given capacity.
     *
     * @param capacity The buffer capacity in bytes.
     */
    ByteBuffer allocateBuffer(int capacity);
}
