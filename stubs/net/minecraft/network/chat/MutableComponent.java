// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static Map<String, String> lang;
    private final String text, key;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent m_7220_(Component c) {
        siblings.add(c);
        return this;
    }

    /**
     * The formatting is ignored and no style is kept, unlike Minecraft, which applies it to the
     * component's style.
     */
    public MutableComponent m_130940_(ChatFormatting f) { return this; }

    public String getString() {
        StringBuilder b = new StringBuilder(key == null ? text : translate(key));
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    public String toString() { return getString(); }

    /** Reads assets/<ns>/lang/en_us.json of every classpath root (folder or jar) once. */
    private static synchronized String translate(String key) {
        if (lang == null) {
            lang = new HashMap<>();
            try {
                for (URL u : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                    URI uri = u.toURI();
                    if (uri.getScheme().equals("jar")) {
                        try {
                            FileSystems.newFileSystem(uri, Map.of());
                        } catch (FileSystemAlreadyExistsException ignored) {
                        }
                    }
                    try (Stream<Path> s = Files.list(Path.of(uri))) {
                        for (Path f : (Iterable<Path>) s.map(p -> p.resolve("lang/en_us.json")).filter(Files::isRegularFile)::iterator) {
                            try (Reader r = Files.newBufferedReader(f)) {
                                JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the lang files", e);
            }
        }
        return lang.getOrDefault(key, key);
    }
}
