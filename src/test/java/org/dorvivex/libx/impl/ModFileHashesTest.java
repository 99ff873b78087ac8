/*
 * Unit tests for ModFileHashes.hashFile, checking the SHA-1 hex string and Murmur2 value it
 * returns for small files in a temporary directory.
 */
package org.dorvivex.libx.impl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ModFileHashesTest {

    @TempDir
    Path dir;

    private ModFileHashes.FileHashes hash(String content) throws IOException {
        return ModFileHashes.hashFile(Files.writeString(this.dir.resolve("mod.jar"), content));
    }

    @Test
    void whitespaceChangesSha1ButNotMurmur2() throws IOException {
        assertEquals(new ModFileHashes.FileHashes("aaf4c61ddcc5e8a2dabede0f3b482cd9aea9434d", 2788266382L), hash("hello"));
        // The added space and CR LF change SHA-1 but leave Murmur2 equal to that of "hello".
        assertEquals(new ModFileHashes.FileHashes("a1d155bf6c18f66639950d463b0d25e181ceea81", 2788266382L), hash("he llo\r\n"));
    }

    @Test
    void murmur2MixesInBytesAfterLastBlock() throws IOException {
        // Seven bytes form one 4-byte block plus three trailing bytes.
        assertEquals(184182053L, hash("abcdefg").murmur2());
        assertEquals(1540447798L, hash("").murmur2());
    }
}
