/*
 * Fixed table of solar panel tiers, each one holding an id, an English display name and three
 * numbers: storage, maximum output and generation. The values are only stored here and returned
 * through plain getters.
 */
package net.alrono.block;

public enum SolarPanelTier {
    ADVANCED("advanced_solar_panel", "Advanced Solar Panel", 128_000, 128, 54),
    ELITE("elite_solar_panel", "Elite Solar Panel", 400_000, 512, 67),
    EXTREME("extreme_solar_panel", "Extreme Solar Panel", 4_000_000, 2_048, 334),
    ULTIMATE("ultimate_solar_panel", "Ultimate Solar Panel", 40_000_000, 32_768, 1_667),
    /**
     * Storage is a long because this tier and the ones above it exceed the int maximum of
     * 2,147,483,647.
     */
    QUANTUM("quantum_solar_panel", "Quantum Solar Panel", 4_000_000_000L, 1_048_576, 111_112),
    SUPREME("supreme_solar_panel", "Supreme Solar Panel", 40_000_000_000L, 2_000_000, 666_667),
    ATOMIC("atomic_solar_panel", "Atomic Solar Panel", 400_000_000_000L, 8_000_000, 5_555_556),
    /**
     * COSMIC has the same storage as ATOMIC, a maximum output fifty times higher, and about half
     * of ATOMIC's generation.
     */
    COSMIC("cosmic_solar_panel", "Cosmic Solar Panel", 400_000_000_000L, 400_000_000, 2_777_778);

    private final String id;
    private final String englishName;
    private final long storage;
    private final int maxOutput;
    private final int generating;

    SolarPanelTier(String id, String englishName, long storage, int maxOutput, int generating) {
        this.id = id;
        this.englishName = englishName;
        this.storage = storage;
        this.maxOutput = maxOutput;
        this.generating = generating;
    }

    public String getId() { return id; }
    public String getEnglishName() { return englishName; }
    public long getStorage() { return storage; }
    public int getMaxOutput() { return maxOutput; }
    public int getGenerating() { return generating; }
}
