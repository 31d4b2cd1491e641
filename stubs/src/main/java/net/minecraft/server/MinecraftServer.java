// Stand-in for Minecraft 1.21.1's MinecraftServer: one overworld, the data packs on the classpath, and the tick loop.
package net.minecraft.server;

import com.google.gson.*;
import java.io.*;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.regex.*;
import java.util.stream.Stream;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final ReloadableServerRegistries.Holder reloadableRegistries;
    private final RecipeManager recipeManager = new RecipeManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;

    /** Reads the data packs of every classpath root and makes the overworld. */
    public MinecraftServer() { // stand-in only
        MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
        registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(enchantments, new MappedRegistry<DamageType>(Registries.DAMAGE_TYPE)));
        new DamageSources(registryAccess);
        Map<String, Map<ResourceLocation, List<JsonObject>>> data = readDataPacks();
        Map<ResourceLocation, LootTable> loot = new HashMap<>();
        data.getOrDefault("loot_table", Map.of()).forEach((id, js) -> loot.put(id, new LootTable(js.get(0))));
        reloadableRegistries = new ReloadableServerRegistries.Holder(loot);
        Map<ResourceLocation, JsonObject> recipes = new LinkedHashMap<>();
        data.getOrDefault("recipe", Map.of()).forEach((id, js) -> recipes.put(id, js.get(0)));
        recipeManager.load(recipes);
        // Only description and max_level are read, with max_level defaulting to 1, whereas
        // Minecraft's codec decodes the whole definition and rejects a file that lacks a required
        // field.
        data.getOrDefault("enchantment", Map.of()).forEach((id, js) -> Registry.register(enchantments, id,
                new Enchantment(component(js.get(0).get("description")), js.get(0).has("max_level") ? js.get(0).get("max_level").getAsInt() : 1)));
        bindTags(BuiltInRegistries.BLOCK, data.get("tags/block"));
        bindTags(BuiltInRegistries.ITEM, data.get("tags/item"));
        bindTags(BuiltInRegistries.ENTITY_TYPE, data.get("tags/entity_type"));
        bindTags(BuiltInRegistries.FLUID, data.get("tags/fluid"));
        bindTags(registryAccess.registryOrThrow(Registries.DAMAGE_TYPE), data.get("tags/damage_type"));
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, 0L));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public int getTickCount() { return tickCount; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        tickCount++;
    }

    /**
     * Reads only a plain string, "translate" or "text"; translation arguments, styling and extra
     * siblings, which Minecraft's component codec reads, are dropped.
     */
    private static Component component(JsonElement e) {
        if (e == null) return Component.empty();
        if (e.isJsonPrimitive()) return Component.literal(e.getAsString());
        JsonObject o = e.getAsJsonObject();
        return o.has("translate") ? Component.translatable(o.get("translate").getAsString()) : Component.literal(o.has("text") ? o.get("text").getAsString() : "");
    }

    /** Binds data/NS/tags/KIND/PATH.json files to the registry; values may name other tags as #ns:path. */
    private static <T> void bindTags(Registry<T> registry, Map<ResourceLocation, List<JsonObject>> files) {
        if (files == null) return;
        Map<ResourceLocation, List<String>> raw = new HashMap<>();
        files.forEach((id, js) -> {
            List<String> values = new ArrayList<>();
            for (JsonObject j : js) {
                if (j.has("replace") && j.get("replace").getAsBoolean()) values.clear();
                for (JsonElement v : j.getAsJsonArray("values")) values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
            }
            raw.put(id, values);
        });
        Map<TagKey<T>, List<Holder<T>>> bound = new HashMap<>();
        for (ResourceLocation id : raw.keySet()) bound.put(TagKey.create(registry.key(), id), new ArrayList<>(resolve(registry, raw, id, new LinkedHashSet<>())));
        registry.bindTags(bound);
    }
    private static <T> Set<Holder<T>> resolve(Registry<T> registry, Map<ResourceLocation, List<String>> raw, ResourceLocation id, Set<ResourceLocation> visiting) {
        Set<Holder<T>> out = new LinkedHashSet<>();
        if (!visiting.add(id)) return out;
        for (String v : raw.getOrDefault(id, List.of())) {
            if (v.startsWith("#")) out.addAll(resolve(registry, raw, ResourceLocation.parse(v.substring(1)), visiting));
            else registry.getHolder(ResourceKey.create(registry.key(), ResourceLocation.parse(v))).ifPresent(out::add);
        }
        visiting.remove(id);
        return out;
    }

    private static final Pattern DATA = Pattern.compile("data/([^/]+)/(tags/[^/]+|loot_table|recipe|enchantment)/(.+)\\.json");
    /** Every data/NS/KIND/PATH.json of every classpath root, grouped by KIND ("loot_table", "tags/block", ...) then id, in classpath order. */
    private static Map<String, Map<ResourceLocation, List<JsonObject>>> readDataPacks() {
        Map<String, Map<ResourceLocation, List<JsonObject>>> out = new HashMap<>();
        for (Path root : classpathRoots()) {
            try (FileSystem zip = Files.isRegularFile(root) ? FileSystems.newFileSystem(root) : null; Stream<Path> files = walk(zip == null ? root : zip.getPath("/"))) {
                for (Path f : files.filter(Files::isRegularFile).sorted().toList()) {
                    Matcher m = DATA.matcher((zip == null ? root : zip.getPath("/")).relativize(f).toString().replace('\\', '/'));
                    if (m.matches()) try (Reader r = Files.newBufferedReader(f)) {
                        out.computeIfAbsent(m.group(2), k -> new LinkedHashMap<>()).computeIfAbsent(ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(3)), k -> new ArrayList<>()).add(JsonParser.parseReader(r).getAsJsonObject());
                    }
                }
            } catch (IOException e) { throw new IllegalStateException("Cannot read data pack " + root, e); }
        }
        return out;
    }
    private static Stream<Path> walk(Path base) throws IOException { return Files.isDirectory(base.resolve("data")) ? Files.walk(base.resolve("data")) : Stream.empty(); }
    /** The entries of java.class.path, with the Class-Path of any manifest-only jar among them. */
    private static Set<Path> classpathRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path p = Paths.get(entry).toAbsolutePath();
            roots.add(p);
            if (!entry.endsWith(".jar") || !Files.isRegularFile(p)) continue;
            try (JarFile jar = new JarFile(p.toFile())) {
                String cp = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes().getValue("Class-Path");
                if (cp != null) for (String u : cp.trim().split("\\s+")) roots.add(Paths.get(new URL(p.toUri().toURL(), u).toURI()));
            } catch (Exception e) { /* an unreadable jar has no data */ }
        }
        return roots;
    }
}
