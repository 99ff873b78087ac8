/*
 * Mod entry point whose constructor starts mod-file hashing, then registers
 * ModFileHashes.modListReport as the supplier of the crash report's "Mod File Hashes" section.
 */
package org.dorvivex.libx;

import net.neoforged.fml.CrashReportCallables;
import net.neoforged.fml.common.Mod;

import org.dorvivex.libx.impl.ModFileHashes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("libx")
public final class LibX {

    public static final Logger logger = LoggerFactory.getLogger("libx");

    public LibX() {
        ModFileHashes.start();
        CrashReportCallables.registerCrashCallable("Mod File Hashes", ModFileHashes::modListReport);
    }
}
