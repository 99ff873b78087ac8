// Stand-in for NeoForge's loader: only the members that LibX calls.
package net.neoforged.neoforgespi.language;

public interface IModInfo {

    String getModId();

    String getDisplayName();

    String getVersion();
}
