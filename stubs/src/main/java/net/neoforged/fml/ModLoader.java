// Stand-in for NeoForge's ModLoader: finds the mods on the classpath, constructs them, wires their listeners and runs registration.
package net.neoforged.fml;

import java.io.*;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static boolean loaded;

    private ModLoader() {}

    /** Loads every mod on the classpath once per JVM; later calls return at once. */
    public static synchronized void load(Dist dist) {
        if (loaded) return;
        loaded = true;
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap();
        // A single bus is shared by every mod here, whereas NeoForge gives each mod its own mod
        // bus.
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        List<Class<?>> classes = new ArrayList<>();
        for (String name : scan()) {
            try {
                classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                throw new IllegalStateException("Cannot load mod class " + name, e);
            }
        }
        for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class)) construct(c, modBus, dist);
        for (Class<?> c : classes) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            // The annotation's modid is ignored, so all MOD-bus subscribers land on the shared
            // bus; NeoForge uses modid to pick that mod's bus.
            if (s != null && Arrays.asList(s.value()).contains(dist)) subscribe(c, s.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS);
        }
        // RegisterEvent goes out only for these five registries, in this order; NeoForge posts one
        // for every registry.
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        modBus.post(new RegisterEvent(Registries.MENU, BuiltInRegistries.MENU));
        modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new RegisterItemDecorationsEvent());
        }
    }

    private static void construct(Class<?> c, IEventBus modBus, Dist dist) {
        Constructor<?> constructor = c.getDeclaredConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes()).map(t -> {
            if (t == IEventBus.class) return modBus;
            if (t == Dist.class) return dist;
            // Only IEventBus and Dist are supplied; NeoForge also injects the mod's ModContainer,
            // which here throws instead.
            throw new IllegalStateException("Unsupported @Mod constructor parameter " + t.getName() + " in " + c.getName());
        }).toArray();
        constructor.setAccessible(true);
        call(() -> constructor.newInstance(args));
    }

    /** Each static @SubscribeEvent method listens on the bus that the class's annotation names; a bus refuses an event type it does not carry. */
    private static void subscribe(Class<?> c, IEventBus bus) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent a = m.getAnnotation(SubscribeEvent.class);
            if (a == null) continue;
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method must be static with one Event parameter: " + m);
            Class<? extends Event> type = m.getParameterTypes()[0].asSubclass(Event.class);
            m.setAccessible(true);
            listen(bus, a, type, m);
        }
    }

    private static <T extends Event> void listen(IEventBus bus, SubscribeEvent a, Class<T> type, Method m) {
        bus.addListener(a.priority(), a.receiveCanceled(), type, e -> call(() -> m.invoke(null, e)));
    }

    private interface Reflective { Object run() throws ReflectiveOperationException; }

    /** Runs a reflective call, rethrowing what the called code threw. */
    private static void call(Reflective r) {
        try {
            r.run();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException x) throw x;
            if (e.getCause() instanceof Error x) throw x;
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Names of the classes carrying @Mod or @EventBusSubscriber in every classpath root that holds a mods.toml. */
    private static Set<String> scan() {
        Set<String> names = new TreeSet<>();
        Deque<Path> todo = new ArrayDeque<>();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) if (!e.isEmpty()) todo.add(Paths.get(e).toAbsolutePath());
        Set<Path> seen = new HashSet<>();
        try {
            while (!todo.isEmpty()) {
                Path p = todo.poll();
                if (!seen.add(p)) continue;
                if (Files.isDirectory(p)) {
                    if (!Files.exists(p.resolve(MODS_TOML))) continue;
                    try (Stream<Path> files = Files.walk(p)) {
                        for (Path f : (Iterable<Path>) files::iterator)
                            if (f.toString().endsWith(".class") && annotated(Files.readAllBytes(f))) names.add(className(p.relativize(f).toString()));
                    }
                } else if (Files.isRegularFile(p)) {
                    try (JarFile jar = new JarFile(p.toFile())) {
                        Manifest mf = jar.getManifest();
                        String cp = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
                        if (cp != null) for (String u : cp.trim().split("\\s+")) if (!u.isEmpty()) todo.add(Paths.get(p.toUri().resolve(u)));
                        if (jar.getEntry(MODS_TOML) == null) continue;
                        for (JarEntry e : Collections.list(jar.entries()))
                            if (e.getName().endsWith(".class") && annotated(jar.getInputStream(e).readAllBytes())) names.add(className(e.getName()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return names;
    }

    private static boolean annotated(byte[] classFile) {
        String s = new String(classFile, StandardCharsets.ISO_8859_1);
        return s.contains("Lnet/neoforged/fml/common/Mod;") || s.contains("Lnet/neoforged/fml/common/EventBusSubscriber;");
    }

    private static String className(String path) { return path.substring(0, path.length() - 6).replace('\\', '/').replace('/', '.'); }
}
