// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/** Pools of weighted item entries (rolls and set_count as a number or a {min,max} range). */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<Pool> pools;

    record Entry(Item item, int weight, int[] count) {
    }

    record Pool(int[] rolls, List<Entry> entries) {
    }

    LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    /**
     * Only item entries with their weight and set_count, plus each pool's rolls, are read;
     * conditions, bonus rolls, quality, other functions and other entry kinds are ignored, and
     * other entries keep their weight but give nothing.
     */
    static LootTable parse(JsonObject o) {
        List<Pool> pools = new ArrayList<>();
        for (JsonElement pe : arr(o, "pools")) {
            JsonObject p = pe.getAsJsonObject();
            List<Entry> es = new ArrayList<>();
            for (JsonElement ee : arr(p, "entries")) {
                JsonObject e = ee.getAsJsonObject();
                Item item = null;
                if (e.has("name") && e.get("type").getAsString().endsWith("item"))
                    item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(e.get("name").getAsString()));
                int[] count = {1, 1};
                for (JsonElement fe : arr(e, "functions")) {
                    JsonObject f = fe.getAsJsonObject();
                    if (f.get("function").getAsString().endsWith("set_count")) count = range(f.get("count"));
                }
                es.add(new Entry(item, e.has("weight") ? e.get("weight").getAsInt() : 1, count));
            }
            pools.add(new Pool(range(p.get("rolls")), es));
        }
        return new LootTable(pools);
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static int[] range(JsonElement j) {
        if (j == null) return new int[]{1, 1};
        if (j.isJsonPrimitive()) return new int[]{(int) j.getAsFloat(), (int) j.getAsFloat()};
        JsonObject o = j.getAsJsonObject();
        return new int[]{(int) Math.floor(o.get("min").getAsFloat()), (int) Math.floor(o.get("max").getAsFloat())};
    }

    private static int roll(RandomSource r, int[] range) {
        return range[1] <= range[0] ? range[0] : range[0] + r.m_188503_(range[1] - range[0] + 1);
    }

    /**
     * Minecraft also splits stacks over the item's maximum size; here each pick gives one stack of
     * the rolled count.
     */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        RandomSource r = params.getLevel().f_46441_;
        for (Pool p : pools) {
            int total = p.entries.stream().mapToInt(Entry::weight).sum();
            for (int n = roll(r, p.rolls); n > 0 && total > 0; n--) {
                int k = r.m_188503_(total);
                for (Entry e : p.entries) {
                    if ((k -= e.weight) >= 0) continue;
                    int c = roll(r, e.count);
                    if (e.item != null && e.item != Items.AIR && c > 0) out.add(new ItemStack(e.item, c));
                    break;
                }
            }
        }
        return out;
    }
}
