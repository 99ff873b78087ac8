package org.dorvivex.libx.impl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.moddiscovery.ModFileInfo;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

import org.dorvivex.libx.LibX;

public final class ModFileHashes {

    private static final int BUFFER_SIZE = 64 * 1024;
    private static final int MURMUR2_SEED = 1;
    private static final int MURMUR2_M = 0x5bd1e995;
    private static final Map<Path, FileHashes> HASHES = new ConcurrentHashMap<>();

    private static boolean STARTED = false;

    private ModFileHashes() {

    }

    public static void start() {
        // Later calls return without hashing again.
        if (STARTED) return;
        STARTED = true;

        Path modsDir = FMLPaths.MODSDIR.get();
        Set<Path> modPaths = new LinkedHashSet<>();
        for (IModFileInfo fileInfo : ModList.get().getModFiles()) {
            Path path = normalize(fileInfo.getFile());
            // Only regular files under the mods directory are hashed. Other mod files show "-" in
            // the report.
            if (path.startsWith(modsDir) && Files.isRegularFile(path)) {
                modPaths.add(path);
            }
        }
        if (modPaths.isEmpty()) {
            return;
        }

        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Half the cores, kept between 1 and 4. 16 cores give 4 threads, and 1 core gives 1.
        int threadCount = Math.clamp(Math.max(1, availableProcessors / 2), 1, 4);
        ExecutorService executor = Executors.newFixedThreadPool(threadCount, new HashThreadFactory());
        for (Path path : modPaths) {
            executor.execute(() -> {
                try {
                    HASHES.put(path, hashFile(path));
                } catch (Exception e) {
                    LibX.logger.warn("Failed to hash mod file {}", path, e);
                }
            });
        }
        // This does not wait for the tasks, so a report made before they finish shows "-" for
        // files still being hashed.
        executor.shutdown();
    }

    public static String modListReport() {
        return "\n" + ModList.get().applyForEachModFileAlphabetical(ModFileHashes::fileToLine).collect(Collectors.joining("\n\t\t", "\t\t", ""));
    }

    private static String fileToLine(IModFile mf) {
        IModInfo mainMod = mf.getModInfos().getFirst();
        // This uses the same normalization as start(), so the lookup keys match.
        FileHashes hashes = HASHES.get(normalize(mf));
        return String.format(Locale.ENGLISH, "%-50.50s|%-30.30s|%-30.30s|%-20.20s|Manifest: %s|SHA1: %-40s|Murmur2: %s",
                mf.getFileName(), mainMod.getDisplayName(), mainMod.getModId(), mainMod.getVersion(),
                ((ModFileInfo) mf.getModFileInfo()).getCodeSigningFingerprint().orElse("NOSIGNATURE"),
                hashes == null ? "-" : hashes.sha1(), hashes == null ? "-" : Long.toString(hashes.murmur2())
        );
    }

    private static Path normalize(IModFile file) {
        return file.getFilePath().toAbsolutePath().normalize();
    }

    static FileHashes hashFile(Path path) throws IOException {
        // First pass: SHA-1 of the raw file and the length without whitespace, which seeds Murmur2
        MessageDigest firstSha1 = sha1();
        long normalizedLength = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new BufferedInputStream(Files.newInputStream(path), BUFFER_SIZE)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                firstSha1.update(buffer, 0, read);
                for (int idx = 0; idx < read; idx++) {
                    if (!isCurseForgeWhitespace(buffer[idx])) {
                        normalizedLength++;
                    }
                }
            }
        }

        // The seed at 122 uses the count as an int, so larger counts would be truncated.
        if (normalizedLength > Integer.MAX_VALUE) {
            throw new IOException("File is too large for a CurseForge Murmur2 fingerprint: " + path);
        }

        byte[] firstDigest = firstSha1.digest();

        // Second pass: Murmur2 over the non-whitespace bytes, with a SHA-1 to detect changes between passes
        MessageDigest verifySha1 = sha1();
        // The seed is XORed with the count of non-whitespace bytes, so that count must be known
        // before hashing starts, hence two passes. Example: for "a b\n" the count is 2 and hash
        // starts at 1 ^ 2 = 3.
        int hash = MURMUR2_SEED ^ (int) normalizedLength;
        int block = 0;
        int blockBytes = 0;
        long secondNormalizedLength = 0;
        try (InputStream in = new BufferedInputStream(Files.newInputStream(path), BUFFER_SIZE)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                verifySha1.update(buffer, 0, read);
                for (int idx = 0; idx < read; idx++) {
                    byte value = buffer[idx];
                    if (isCurseForgeWhitespace(value)) {
                        continue;
                    }

                    // Bytes are packed little-endian. Non-whitespace bytes 0x01 then 0x02 give
                    // block 0x0201.
                    block |= (value & 0xff) << (blockBytes * 8);
                    blockBytes++;
                    secondNormalizedLength++;
                    if (blockBytes == 4) {
                        int k = block;
                        k *= MURMUR2_M;
                        k ^= k >>> 24;
                        k *= MURMUR2_M;
                        hash *= MURMUR2_M;
                        hash ^= k;
                        block = 0;
                        blockBytes = 0;
                    }
                }
            }
        }

        byte[] secondDigest = verifySha1.digest();
        // A size or SHA-1 mismatch between passes throws, and start() logs it, so a file that
        // changed mid-hash gets no entry rather than a mixed fingerprint.
        if (normalizedLength != secondNormalizedLength || !Arrays.equals(firstDigest, secondDigest)) {
            throw new IOException("Mod file changed while it was being hashed: " + path);
        }

        // One to three leftover bytes are mixed in once here, without the multiply steps used for
        // full blocks.
        if (blockBytes != 0) {
            hash ^= block;
            hash *= MURMUR2_M;
        }
        hash ^= hash >>> 13;
        hash *= MURMUR2_M;
        hash ^= hash >>> 15;
        // The unsigned widening keeps the report from ever printing a negative Murmur2 value.
        return new FileHashes(HexFormat.of().formatHex(firstDigest), Integer.toUnsignedLong(hash));
    }

    private static MessageDigest sha1() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-1 is not available", e);
        }
    }

    private static boolean isCurseForgeWhitespace(byte value) {
        // These are tab, LF, CR and space.
        return value == 9 || value == 10 || value == 13 || value == 32;
    }

    record FileHashes(String sha1, long murmur2) {

    }

    private static final class HashThreadFactory implements ThreadFactory {

        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(@Nonnull Runnable runnable) {
            Thread thread = new Thread(runnable, "LibX Mod Hash #" + this.counter.getAndIncrement());
            // Daemon threads do not keep the JVM alive when a hash is still running at exit.
            thread.setDaemon(true);
            return thread;
        }
    }
}
