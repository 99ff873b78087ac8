// Stand-in for NeoForge's loader: the sections that mods add to the crash report, in the order they were registered.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class CrashReportCallables {

    private static final Map<String, Supplier<String>> SECTIONS = new LinkedHashMap<>();

    public static void registerCrashCallable(String headerName, Supplier<String> reportGenerator) {
        // A repeated header replaces the earlier section here, whereas NeoForge keeps both.
        SECTIONS.put(headerName, reportGenerator);
    }

    public static Map<String, Supplier<String>> sections() {
        return SECTIONS;
    }
}
