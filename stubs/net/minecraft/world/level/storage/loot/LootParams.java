// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.params = params;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder m_287286_(LootContextParam<T> p, T v) {
            params.put(p, v);
            return this;
        }

        /**
         * Only missing required parameters throw in this stub; Minecraft also throws for a given
         * parameter the set does not allow.
         */
        public LootParams m_287235_(LootContextParamSet set) {
            for (LootContextParam<?> p : set.required)
                if (!params.containsKey(p)) throw new IllegalArgumentException("Missing required parameter " + p);
            return new LootParams(level, new HashMap<>(params));
        }
    }
}
