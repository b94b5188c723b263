// Stand-in for Minecraft: one file of a data pack.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Resource {
    private final Path file;
    private final IoSupplier<InputStream> data;

    public Resource(Path file) {
        this.file = file;
        this.data = null;
    }

    /** A file of a pack that is not a folder. */
    public Resource(IoSupplier<InputStream> data) {
        this.file = null;
        this.data = data;
    }

    public BufferedReader openAsReader() throws IOException {
        return file != null ? Files.newBufferedReader(file) : new BufferedReader(new InputStreamReader(data.get(), StandardCharsets.UTF_8));
    }
}
