/*
 * Checks end to end that constructing LibX adds a "Mod File Hashes" crash-report section listing
 * each mod file given to ModList, in case-insensitive name order, with its SHA-1 and Murmur2.
 */
package org.dorvivex.libx;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.CrashReportCallables;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.moddiscovery.ModFileInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LibXTest {

    @TempDir
    Path gameDir;

    @Test
    void constructionHashesModsDirFilesIntoCrashReport() throws Exception {
        Path mods = Files.createDirectories(this.gameDir.resolve("mods"));
        Path a = Files.writeString(mods.resolve("a.jar"), "hello");
        Path b = Files.writeString(mods.resolve("B.jar"), "abcdefg");
        // c.jar sits outside the mods folder, and the expected report gives it "-" for both
        // hashes.
        Path c = Files.writeString(this.gameDir.resolve("c.jar"), "outside");
        // FMLPaths.MODSDIR.get() resolves "mods" against this directory, so it names the folder
        // made above.
        FMLPaths.setGameDir(this.gameDir);
        ModList.setModFiles(List.of(new ModFileInfo(c, "c", "C", "3"), new ModFileInfo(b, "b", "B", "2"),
                new ModFileInfo(a, "a", "A", "1")));

        new LibX();
        // Joins each thread named "LibX Mod Hash #…" so the report is read after they finish.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("LibX Mod Hash #")) thread.join();
        }

        String report = CrashReportCallables.sections().get("Mod File Hashes").get();
        // Lines are split on "|" and its spaces; the empty first row means the section starts with
        // a line break.
        assertEquals(List.of(List.of(""),
                List.of("\t\ta.jar", "A", "a", "1", "Manifest: NOSIGNATURE", "SHA1: aaf4c61ddcc5e8a2dabede0f3b482cd9aea9434d", "Murmur2: 2788266382"),
                List.of("\t\tB.jar", "B", "b", "2", "Manifest: NOSIGNATURE", "SHA1: 2fb5e13419fc89246865e7a324f476ec624e8740", "Murmur2: 184182053"),
                List.of("\t\tc.jar", "C", "c", "3", "Manifest: NOSIGNATURE", "SHA1: -", "Murmur2: -")
        ), report.lines().map(line -> List.of(line.split(" *\\| *"))).toList());
    }
}
