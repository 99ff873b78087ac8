// Stand-in for NeoForge's loader: the game's paths, with only the members that LibX calls.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    MODSDIR;

    private static Path gameDir;

    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath().normalize();
    }

    public Path get() {
        return gameDir.resolve("mods");
    }
}
