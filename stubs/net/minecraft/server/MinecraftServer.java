// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorage;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Host: an integrated/dedicated server over a save. start(), tick(), stop(). */
public class MinecraftServer {
    public final LevelStorage save;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList players = new PlayerList(this);
    private final LootDataManager loot = new LootDataManager();

    public MinecraftServer(LevelStorage save) {
        this.save = save;
    }

    /** Creates the levels (vanilla + every data/<ns>/dimension/*.json), restores saved entities, posts ServerStartedEvent. */
    public void start() {
        ServerLifecycleHooks.currentServer = this;
        add(Level.OVERWORLD, -64, 384);
        add(Level.NETHER, 0, 256);
        add(Level.END, 0, 256);
        Pattern p = Pattern.compile("data/([^/]+)/dimension/(.+)\\.json");
        for (String f : findResources(p)) {
            Matcher m = p.matcher(f);
            m.matches();
            ResourceLocation type = new ResourceLocation(readJson(f).get("type").getAsString());
            JsonObject t = readJson("data/" + type.m_135827_() + "/dimension_type/" + type.getPath() + ".json");
            // With no dimension_type file on the classpath, a type whose path is overworld gets
            // -64 and 384 and any other type gets 0 and 256, while Minecraft takes both values
            // from the registered dimension type.
            int minY = t != null && t.has("min_y") ? t.get("min_y").getAsInt() : type.getPath().equals("overworld") ? -64 : 0;
            int h = t != null && t.has("height") ? t.get("height").getAsInt() : type.getPath().equals("overworld") ? 384 : 256;
            add(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(m.group(1), m.group(2))), minY, h);
        }
        for (ServerLevel l : levels.values()) {
            // In this stub, all saved entities come back at start from save.entities by dimension
            // id, whereas Minecraft loads them from entity storage as their chunks load.
            for (CompoundTag tag : save.entities.getOrDefault(id(l), List.of())) {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
                Entity e = type == null ? null : type.m_20615_(l);
                if (e == null) continue;
                e.load(tag);
                l.m_7967_(e);
            }
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    private void add(ResourceKey<Level> k, int minY, int height) {
        levels.putIfAbsent(k, new ServerLevel(this, k, minY, height));
    }

    public static String id(Level l) {
        return l.m_46472_().m_135782_().toString();
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel l : levels.values()) l.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Saves dirty data, non-player entities and online players to the save; posts ServerStoppedEvent. */
    public void stop() {
        for (ServerLevel l : levels.values()) {
            l.m_8895_().save();
            List<CompoundTag> list = new ArrayList<>();
            for (Entity e : l.getAllEntities()) {
                ResourceLocation k = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
                if (e instanceof Player || e.m_213877_() || k == null) continue;
                CompoundTag t = e.saveWithoutId(new CompoundTag());
                t.m_128359_("id", k.toString());
                list.add(t);
            }
            save.entities.put(id(l), list);
        }
        players.getPlayers().forEach(players::save);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.currentServer = null;
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel m_129880_(ResourceKey<Level> k) {
        return levels.get(k);
    }

    public PlayerList m_6846_() {
        return players;
    }

    public LootDataManager m_278653_() {
        return loot;
    }

    // ---- classpath resources

    private static ClassLoader loader() {
        ClassLoader c = Thread.currentThread().getContextClassLoader();
        return c != null ? c : MinecraftServer.class.getClassLoader();
    }

    /** Host: a JSON resource from the classpath, or null when absent. */
    public static JsonObject readJson(String path) {
        try (InputStream in = loader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Bad resource " + path, e);
        }
    }

    /** Host: the paths of classpath resources under data/ (folders and jars) matching the pattern, sorted. */
    public static List<String> findResources(Pattern p) {
        Set<String> out = new TreeSet<>();
        try {
            for (URL u : Collections.list(loader().getResources("data"))) {
                if (u.getProtocol().equals("jar")) {
                    JarURLConnection c = (JarURLConnection) u.openConnection();
                    c.setUseCaches(false);
                    try (var jar = c.getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> p.matcher(n).matches()).forEach(out::add);
                    }
                } else {
                    Path root = Path.of(u.toURI()).getParent();
                    try (Stream<Path> s = Files.walk(root.resolve("data"))) {
                        s.map(x -> root.relativize(x).toString().replace('\\', '/')).filter(n -> p.matcher(n).matches()).forEach(out::add);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new ArrayList<>(out);
    }
}
