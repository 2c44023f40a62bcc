// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    CreativeModeTab(Builder b) {
        title = b.title;
        icon = b.icon;
        generator = b.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return title;
    }

    public ItemStack getIconItem() {
        return icon == null ? ItemStack.EMPTY : icon.get();
    }

    /** Host: runs the tab's generator and returns the stacks it lists. */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> out = new ArrayList<>();
        // The generator runs on every call here, with empty parameters; in Minecraft the tab fills
        // its items once when its contents are built, and this getter returns that stored
        // collection.
        if (generator != null) generator.accept(new ItemDisplayParameters(), out::add);
        return out;
    }

    public static class Builder {
        Component title;
        Supplier<ItemStack> icon;
        DisplayItemsGenerator generator;

        public Builder m_257941_(Component c) {
            title = c;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> s) {
            icon = s;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator g) {
            generator = g;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    public static class ItemDisplayParameters {
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output output);
    }

    public interface Output {
        void accept(ItemStack stack);

        default void m_246326_(ItemLike item) {
            accept(new ItemStack(item));
        }
    }
}
