// Stand-in for NeoForge's loader and Minecraft, doing their part and no more: it puts each jar in <game dir>/mods that
// holds a neoforge.mods.toml in the ModList, constructs LibX as the loader would, waits for its hashing and prints the
// crash report's sections.
package net.neoforged.fml.loading;

import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.neoforged.fml.CrashReportCallables;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.moddiscovery.ModFileInfo;
import net.neoforged.neoforgespi.language.IModFileInfo;

import org.dorvivex.libx.LibX;

public final class Launcher {

    public static void main(String[] args) throws Exception {
        FMLPaths.setGameDir(Path.of(args[0]));
        List<IModFileInfo> modFiles = new ArrayList<>();
        try (DirectoryStream<Path> jars = Files.newDirectoryStream(FMLPaths.MODSDIR.get(), "*.jar")) {
            for (Path jar : jars) {
                try (JarFile jarFile = new JarFile(jar.toFile())) {
                    ZipEntry entry = jarFile.getEntry("META-INF/neoforge.mods.toml");
                    if (entry == null) continue;
                    try (InputStream in = jarFile.getInputStream(entry)) {
                        // Only the first [[mods]] entry is taken, whereas NeoForge loads every mod
                        // that a file declares.
                        Config mod = new TomlParser().parse(in).<List<Config>>get("mods").getFirst();
                        modFiles.add(new ModFileInfo(jar, mod.get("modId"), mod.get("displayName"), mod.get("version")));
                    }
                }
            }
        }
        ModList.setModFiles(modFiles);

        new LibX();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("LibX Mod Hash #")) thread.join();
        }
        CrashReportCallables.sections().forEach((header, report) -> System.out.println(header + ": " + report.get()));
    }
}
