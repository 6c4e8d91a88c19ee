/*
 * Opens a FileChannel on demand, letting opening fail with IOException.
 */
package files;

import java.io.IOException;
import java.nio.channels.FileChannel;

public interface ChannelSource {
    FileChannel openChannel() throws IOException;
}
